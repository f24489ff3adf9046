package sudoku;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import TalvaRix.KCCanvas;
import TalvaRix.KCMenuItem;
import TalvaRix.KCMessageBox;

/**
 * Starts the Sudoku in the emulator, the way a phone starts it, and works its canvas with key
 * codes. Keys go through the emulator's event queue, which also paints the screen.
 */
public class Phone
{
    public static final int LEFT_SOFT = -21, RIGHT_SOFT = -22, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, CLEAR = 8;

    /** An empty task, to wait for the tasks queued before it */
    private static final Runnable NOTHING = new Runnable()
    {
        public void run()
        {
        }
    };

    /** Set when the splash showed before the main menu */
    public static boolean splash;

    /** Starts the MIDlet and waits for the main menu; _rms is "memory" or "file" */
    public static SudokuCanvas start(String _rms) throws Exception
    {
        Headless.main(new String[] { "--rms", _rms, "--appclassloader", "system", "--propertiesjad",
            new File("001_TalvaRix/Sudoku.jad").getAbsolutePath(), "--device", "phone/device.xml", "sudoku.SudokuMIDlet" });
        long until = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < until)
        {
            SudokuCanvas canvas = canvas();
            if (null != canvas && canvas.inMenu)
            {
                // The menu fills after inMenu is set, in the same task on the event thread
                serially(NOTHING);
                return canvas;
            }
            splash |= null != canvas && canvas.m_iGameState == SudokuCanvas.STATE_MAIN && !canvas.inMenu;
            Thread.sleep(50);
        }
        throw new AssertionError("the main menu did not show");
    }

    /** The canvas on show, waiting a second for it to show */
    public static SudokuCanvas canvas()
    {
        for (int i = 0; i < 50 && null != MIDletBridge.getMIDletAccess(); i++)
        {
            Object current = MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
            if (current instanceof SudokuCanvas)
                return (SudokuCanvas) current;
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                return null;
            }
        }
        return null;
    }

    /** Runs the task on the emulator's event thread, after the events already queued */
    public static void serially(Runnable _task)
    {
        if (null == SudokuMIDlet.instance)
            return;
        final CountDownLatch done = new CountDownLatch(1);
        final Runnable task = _task;
        Display.getDisplay(SudokuMIDlet.instance).callSerially(new Runnable()
        {
            public void run()
            {
                try
                {
                    task.run();
                }
                finally
                {
                    done.countDown();
                }
            }
        });
        try
        {
            // An exit ends the event thread
            for (int i = 0; i < 200 && null != SudokuMIDlet.instance; i++)
                if (done.await(50, TimeUnit.MILLISECONDS))
                    return;
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
        if (null != SudokuMIDlet.instance)
            throw new AssertionError("the event thread is stuck");
    }

    /** Paints the screen into an image, as the display would */
    public static Image paint()
    {
        final Image image = Image.createImage(240, 320);
        serially(new Runnable()
        {
            public void run()
            {
                canvas().paint(image.getGraphics());
            }
        });
        return image;
    }

    public static void press(int... _keys)
    {
        for (int key : _keys)
        {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
            serially(NOTHING);
        }
    }

    /** Goes back to the main menu, as the program does after a game is saved */
    public static void mainMenu()
    {
        serially(new Runnable()
        {
            public void run()
            {
                canvas().DestroyMessage(-1, false);
                canvas().ShowMainMenu();
            }
        });
    }

    /** Types the digits of the text */
    public static void type(String _digits)
    {
        for (char c : _digits.toCharArray())
            press(c);
    }

    /** Starts game _game from the main menu */
    public static void newGame(int _game)
    {
        choose("New game");
        type(String.valueOf(_game));
        press(LEFT_SOFT);
    }

    /**
     * Fills the empty cells of the game in play with their solution digits, the first _hints of
     * them by hints from the in-game menu, and reads the message that ends the game
     */
    public static String solve(int _hints) throws Exception
    {
        for (int i = 0; i < 81; i++)
        {
            if (Globals.GetValue(i % 9, i / 9, Globals.FLAG_GAME) != 0)
                continue;
            canvas().m_iCol = i % 9;
            canvas().m_iRow = i / 9;
            if (_hints-- > 0)
                press(LEFT_SOFT, DOWN, FIRE);
            else
                type(String.valueOf(Globals.GetValue(i % 9, i / 9, Globals.FLAG_SOLUTION) & 0x7F));
        }
        return message();
    }

    public static List<String> menu()
    {
        List<String> names = new ArrayList<String>();
        for (Object item : canvas().m_MenuSystem.m_vMenuItems)
            names.add(((KCMenuItem) item).itemName);
        return names;
    }

    /** Selects the main menu item with that name */
    public static void choose(String _name)
    {
        int index = menu().indexOf(_name);
        if (index < 0)
            throw new AssertionError(_name + " is not in " + menu());
        for (int i = 0; i < index; i++)
            press(DOWN);
        press(FIRE);
    }

    /** The title and the text of the message box on show, null when none */
    public static String message() throws Exception
    {
        KCMessageBox box = KCCanvas.normalMsgBox;
        if (null == box)
            return null;
        return field(box, "m_szTitle") + ": " + field(box, "m_szMessage");
    }

    private static Object field(Object _object, String _name) throws Exception
    {
        Field f = _object.getClass().getDeclaredField(_name);
        f.setAccessible(true);
        return f.get(_object);
    }

    /** Runs a Scenarios main in a JVM of its own, with the record stores under _home */
    public static List<String> run(File _home, String _scenario) throws Exception
    {
        ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.awt.headless=true", "-Duser.home=" + _home.getAbsolutePath(), "-cp", System.getProperty("java.class.path"),
            "sudoku.Scenarios", _scenario);
        builder.redirectErrorStream(true);
        Process process = builder.start();
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line = reader.readLine(); null != line; line = reader.readLine())
            lines.add(line);
        process.waitFor();
        return lines;
    }
}
