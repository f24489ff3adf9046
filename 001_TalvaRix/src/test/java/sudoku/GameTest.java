/*
 * Plays the Sudoku through the running program by pressing keys and typing digits via Phone. It
 * then checks the canvas state and the board in Globals against the puzzle and solution read
 * straight from the bundled games resource. The emulator is started once per class, and before
 * every test the program is returned to the main menu, so each test starts there and picks its own
 * game number. Helpers read a game's puzzle and solution digits from the resource bytes, read a
 * cell's digit without its flags, and walk the cursor to a cell with arrow keys.
 */
package sudoku;

import static org.junit.Assert.*;

import java.io.InputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import TalvaRix.KCCanvas;

/** New game, play, hint, finish, the in-game menu and a pause, through the running program */
public class GameTest
{
    private static SudokuCanvas canvas;
    private static byte[] games;

    @BeforeClass
    public static void startPhone() throws Exception
    {
        canvas = Phone.start("memory");
        InputStream in = GameTest.class.getResourceAsStream("/sudoku/Data/SudokuGames.properties");
        // A 5-byte header, then 500 games of 165 bytes each; readFully throws EOFException if the
        // resource is shorter.
        games = new byte[5 + 500 * 165];
        new java.io.DataInputStream(in).readFully(games);
    }

    @Before
    public void backToTheMainMenu()
    {
        Phone.mainMenu();
    }

    private static int puzzle(int _game, int _col, int _row)
    {
        // Puzzle digits are stored as ASCII characters, row by row, at the start of each game's
        // 165 bytes; subtracting '0' gives 0 to 9, with 0 for an empty cell. Game 2, column 4, row
        // 1 is byte 5 + 330 + 9 + 4 = 348.
        return games[5 + 165 * _game + _row * 9 + _col] - '0';
    }

    private static int solution(int _game, int _col, int _row)
    {
        // The solution digits lie 82 bytes into the game's record and are laid out like the
        // puzzle.
        return games[5 + 165 * _game + 82 + _row * 9 + _col] - '0';
    }

    private static int cell(int _col, int _row)
    {
        // Masking with 0x7F keeps the digit; newGameTakesANumberInRange shows that the given-cell
        // flag lies outside these bits.
        return Globals.GetValue(_col, _row, Globals.FLAG_GAME) & 0x7F;
    }

    /** Moves the cursor to the cell with the arrow keys */
    private static void moveTo(int _col, int _row)
    {
        // Only DOWN and RIGHT are pressed, so the loops count on the cursor wrapping at the board
        // edges to reach a row above or a column to the left.
        while (canvas.m_iRow != _row)
            Phone.press(Phone.DOWN);
        while (canvas.m_iCol != _col)
            Phone.press(Phone.RIGHT);
    }

    /** The first empty cell of the puzzle in reading order, as col * 10 + row */
    private static int firstEmpty(int _game)
    {
        for (int i = 0; i < 81; i++)
            if (puzzle(_game, i % 9, i / 9) == 0)
                return (i % 9) * 10 + i / 9;
        throw new AssertionError();
    }

    @Test
    public void newGameTakesANumberInRange() throws Exception
    {
        Phone.choose("New game");
        assertEquals(SudokuCanvas.STATE_NEW_GAME, canvas.m_iGameState);
        Phone.type("500");
        Phone.press(Phone.LEFT_SOFT);
        // 500 is one past the last game, so a range message shows and the state stays at new game.
        assertTrue(Phone.message(), Phone.message().contains("Choose a game from 0 - 499"));
        assertEquals(SudokuCanvas.STATE_NEW_GAME, canvas.m_iGameState);
        // Dismisses the message, presses LEFT once per typed digit to leave the entry empty, then
        // confirms the empty entry.
        Phone.press(Phone.LEFT_SOFT, Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT_SOFT);
        assertNotNull("an empty number is refused", Phone.message());
        Phone.press(Phone.LEFT_SOFT);

        Phone.type("42");
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(SudokuCanvas.STATE_PLAY, canvas.m_iGameState);
        assertEquals(42, Globals.m_CurrentGame.m_lGameID);
        assertEquals(0, Globals.m_CurrentGame.GetHintCount());
        // Each given digit must match the resource and carry FLAG_FIXED; each empty cell must
        // carry neither.
        for (int i = 0; i < 81; i++)
        {
            byte given = Globals.GetValue(i % 9, i / 9, Globals.FLAG_GAME);
            assertEquals(puzzle(42, i % 9, i / 9), given & 0x7F);
            assertEquals(puzzle(42, i % 9, i / 9) != 0, (given & Globals.FLAG_FIXED) != 0);
        }
    }

    @Test
    public void digitsAreEnteredByTheRules() throws Exception
    {
        Phone.newGame(3);
        int empty = firstEmpty(3), col = empty / 10, row = empty % 10;
        moveTo(col, row);
        int right = solution(3, col, row);
        // A digit given elsewhere in the box, the row or the column (checked in that order) clashes
        // and leaves the cell as it was
        String[] clashes = { null, "row", "column", "box" };
        int seen = 0;
        for (int d = 1; d <= 9; d++)
        {
            int clash = 0;
            for (int i = 0; i < 9 && clash == 0; i++)
            {
                int boxCol = col / 3 * 3 + i % 3, boxRow = row / 3 * 3 + i / 3;
                // Box cells that share the cursor's row or column are skipped; a digit there is
                // found by the row or column loop instead. Codes 3, 1 and 2 index the clashes
                // names.
                if (boxCol != col && boxRow != row && puzzle(3, boxCol, boxRow) == d)
                    clash = 3;
            }
            for (int i = 0; i < 9 && clash == 0; i++)
                if (puzzle(3, i, row) == d)
                    clash = 1;
            for (int i = 0; i < 9 && clash == 0; i++)
                if (puzzle(3, col, i) == d)
                    clash = 2;
            Phone.type(String.valueOf(d));
            if (clash == 0)
            {
                // A legal digit shows no message and lands in the cell; typing 0 empties it again,
                // so the next digit is tried on an empty cell.
                assertNull(Phone.message());
                assertEquals(d, cell(col, row));
                Phone.type("0");
                continue;
            }
            // One bit is set for each kind of clash met, so the final check only needs a non-zero
            // value.
            seen |= 1 << clash;
            assertEquals("Not allowed: This digit is already in the " + clashes[clash] + ".", Phone.message());
            assertEquals(0, cell(col, row));
            // LEFT_SOFT dismisses the refusal message.
            Phone.press(Phone.LEFT_SOFT);
            assertNull(Phone.message());
        }
        assertTrue("a clash was tried", seen != 0);
        Phone.type(String.valueOf(right));
        assertNull(Phone.message());
        assertEquals(right, cell(col, row));
        Phone.type("0");
        assertEquals(0, cell(col, row));
        Phone.type(String.valueOf(right));
        // CLEAR empties the cell, as typing 0 does.
        Phone.press(Phone.CLEAR);
        assertEquals(0, cell(col, row));

        // A given cell never changes
        int given = 0;
        // Finds the first given cell in reading order; typing 0 on it must leave its digit.
        while (puzzle(3, given % 9, given / 9) == 0)
            given++;
        moveTo(given % 9, given / 9);
        Phone.type("0");
        assertEquals(puzzle(3, given % 9, given / 9), cell(given % 9, given / 9));
    }

    private static void popUp(int _item)
    {
        // LEFT_SOFT opens the in-game menu, DOWN moves _item places from the top entry and FIRE
        // picks it; the tests use 1 for a hint, 2 for restart and 3 for quit.
        Phone.press(Phone.LEFT_SOFT);
        for (int i = 0; i < _item; i++)
            Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
    }

    @Test
    public void hintPutsTheSolutionDigit() throws Exception
    {
        Phone.newGame(5);
        int empty = firstEmpty(5);
        moveTo(empty / 10, empty % 10);
        popUp(1);
        // The hint writes the solution digit into the cell under the cursor, counts one hint, and
        // leaves the game in play and unpaused.
        assertEquals(solution(5, empty / 10, empty % 10), cell(empty / 10, empty % 10));
        assertEquals(1, Globals.m_CurrentGame.GetHintCount());
        assertEquals(SudokuCanvas.STATE_PLAY, canvas.m_iGameState);
        assertFalse(Globals.m_CurrentGame.IsPaused());
    }

    @Test
    public void finishingShowsTheTimeAndSaves() throws Exception
    {
        Phone.newGame(8);
        // Types every solution digit without hints. The last digit ends the game, and the message
        // shows a time under a minute and zero hints.
        Phone.solve(0);
        assertTrue(Globals.m_CurrentGame.IsFinished());
        assertTrue(Phone.message(), Phone.message().matches("Solved!: Time 00:00:\\d\\d\r\nHints 0"));
        assertEquals(SudokuCanvas.STATE_MAIN, canvas.m_iGameState);
        assertFalse("a finished game is not continued", Phone.menu().contains("Continue"));
        // GetGame is given the game number 8 and must return a finished game.
        assertTrue("the finished game is in its saved slot", Globals.GetGame(8).IsFinished());
    }

    @Test
    public void inGameMenuPausesResumesRestartsAndQuits() throws Exception
    {
        Phone.newGame(9);
        int empty = firstEmpty(9);
        moveTo(empty / 10, empty % 10);
        Phone.type(String.valueOf(solution(9, empty / 10, empty % 10)));
        // Opening the in-game menu pauses the clock; FIRE on its first entry resumes play and
        // keeps the typed digit.
        Phone.press(Phone.LEFT_SOFT);
        assertTrue("the game is paused while the menu shows", Globals.m_CurrentGame.IsPaused());
        Phone.press(Phone.FIRE);
        assertFalse(Globals.m_CurrentGame.IsPaused());
        assertEquals(solution(9, empty / 10, empty % 10), cell(empty / 10, empty % 10));

        popUp(2);
        // Restart keeps game number 9 but empties the digit typed before.
        assertEquals("restart brings back the puzzle", 0, cell(empty / 10, empty % 10));
        assertEquals(9, Globals.m_CurrentGame.m_lGameID);

        Phone.type(String.valueOf(solution(9, empty / 10, empty % 10)));
        // Quitting returns to the main menu with no message box. Continue then heads the menu and
        // resumes the game, keeping the digit typed after the restart.
        popUp(3);
        assertEquals(SudokuCanvas.STATE_MAIN, canvas.m_iGameState);
        assertNull(KCCanvas.normalMsgBox);
        assertEquals("Continue", Phone.menu().get(0));
        Phone.choose("Continue");
        assertEquals(SudokuCanvas.STATE_PLAY, canvas.m_iGameState);
        assertEquals(solution(9, empty / 10, empty % 10), cell(empty / 10, empty % 10));
    }

    @Test
    public void pauseStopsTheClockOfAGameInPlay() throws Exception
    {
        Phone.newGame(11);
        // Calls the MIDlet's pauseApp and startApp directly; GameLength must not grow during the
        // 300 ms sleep, and play must resume afterwards.
        MIDletBridge.getMIDletAccess().pauseApp();
        assertTrue(Globals.m_CurrentGame.IsPaused());
        long length = Globals.m_CurrentGame.GameLength();
        Thread.sleep(300);
        assertEquals(length, Globals.m_CurrentGame.GameLength());
        MIDletBridge.getMIDletAccess().startApp();
        assertFalse(Globals.m_CurrentGame.IsPaused());
        assertEquals(SudokuCanvas.STATE_PLAY, canvas.m_iGameState);
    }
}
