/*
 * Starts the program through Phone with record stores kept in files, prints the splash and the
 * main menu, then runs the one scenario named in the first argument. It prints lines such as "name
 * …", "board …" or "game …" for the launching test to match. Each scenario sees only what earlier
 * starts left in storage.
 */
package sudoku;

import org.microemu.MIDletBridge;

/**
 * What RestartTest runs in a JVM of its own, with record stores kept in files: each start of the
 * program prints what it shows.
 */
public class Scenarios
{
    /**
     * Cell i lies at column i % 9 and row i / 9, so the 81 digits run row by row (i = 10 is column
     * 1, row 1); & 0x7F keeps only the low seven bits of each value.
     */
    static String board()
    {
        StringBuilder board = new StringBuilder();
        for (int i = 0; i < 81; i++)
            board.append(Globals.GetValue(i % 9, i / 9, Globals.FLAG_GAME) & 0x7F);
        return board.toString();
    }

    public static void main(String[] args) throws Exception
    {
        try
        {
            play(args[0]);
        }
        finally
        {
            // Ends the JVM even while program threads still run. The exit code is 0 either way, so
            // the caller goes by the printed lines alone.
            System.exit(0);
        }
    }

    private static void play(String scenario) throws Exception
    {
        SudokuCanvas canvas = Phone.start("file");
        System.out.println("splash " + Phone.splash);
        System.out.println("menu " + Phone.menu());
        if (scenario.equals("play"))
        {
            // A new game, two digits, then the host closes the program during play
            Phone.newGame(7);
            // Scans the cells in row order, passing those that already hold a value, and stops
            // after two. i grows on every pass, entered only on a typed cell.
            for (int entered = 0, i = 0; entered < 2; i++)
            {
                if (Globals.GetValue(i % 9, i / 9, Globals.FLAG_GAME) != 0)
                    continue;
                canvas.m_iCol = i % 9;
                canvas.m_iRow = i / 9;
                Phone.type(String.valueOf(Globals.GetValue(i % 9, i / 9, Globals.FLAG_SOLUTION) & 0x7F));
                entered++;
            }
            Thread.sleep(1200);
            System.out.println("board " + board());
            // Closes the program through the bridge, as the host would, rather than through the
            // Exit menu item.
            MIDletBridge.getMIDletAccess().destroyApp(true);
        }
        else if (scenario.equals("settings"))
        {
            // A name typed with the multi-tap keys, the plain grid and German
            Phone.choose("Settings");
            Phone.choose("Name");
            // Clears the name field before the new name is typed.
            for (int i = 0; i < 5; i++)
                Phone.press(Phone.CLEAR);
            Phone.type("55444");
            Phone.type("6*555666");
            // The pause lets the pending letter settle, so the next 666 starts a new o instead of
            // cycling the last one. The trailing 2 commits that o, and the CLEAR below removes the
            // 2's letter, leaving Kim Loo.
            Thread.sleep(800);
            Phone.type("6662");
            Phone.press(Phone.CLEAR, Phone.LEFT_SOFT);
            System.out.println("name " + Globals.g_szUserName);
            Phone.choose("Grid style");
            Phone.press(Phone.DOWN, Phone.FIRE, Phone.RIGHT_SOFT);
            Phone.choose("Language");
            Phone.press(Phone.RIGHT, Phone.LEFT_SOFT);
            System.out.println("menu " + Phone.menu());
        }
        else if (scenario.equals("settings kept"))
        {
            System.out.println("name " + Globals.g_szUserName);
            System.out.println("grid " + Globals.gridStyle);
        }
        else
        {
            Phone.choose("Continue");
            System.out.println("game " + Globals.m_CurrentGame.m_lGameID);
            System.out.println("board " + board());
            System.out.println("time " + Globals.m_CurrentGame.GameLengthSecs());
            Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
            Phone.choose("Exit");
            // True when Exit left SudokuMIDlet.instance null.
            System.out.println("destroyed " + (null == SudokuMIDlet.instance));
        }
    }
}
