/*
 * Drives one program instance, started with in-memory storage and shared by every test, from its
 * main menu. The tests check state constants, message box text and private fields read by
 * reflection. Settings changed in one test persist into the next, so a test that changes the grid
 * style sets it back before it ends.
 */
package sudoku;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import TalvaRix.KCAboutScreen;
import TalvaRix.KCScrollableTextArea;

/** Statistics, settings, about and help, from the main menu of the running program */
public class SettingsTest
{
    private static SudokuCanvas canvas;

    @BeforeClass
    public static void startPhone() throws Exception
    {
        canvas = Phone.start("memory");
    }

    @Before
    public void backToTheMainMenu()
    {
        Phone.mainMenu();
    }

    /**
     * getDeclaredField searches only the object's own class, so the field must be declared there
     * and not inherited.
     */
    private static int field(Object _object, String _name) throws Exception
    {
        Field f = _object.getClass().getDeclaredField(_name);
        f.setAccessible(true);
        return f.getInt(_object);
    }

    @Test
    public void statisticsShowTheFinishedGamesUntilTheyAreReset() throws Exception
    {
        Phone.choose("Statistics");
        // With no finished game, only a message box appears and the state stays at the main menu.
        assertEquals("Statistics: No game has been finished yet.", Phone.message());
        assertEquals(SudokuCanvas.STATE_MAIN, canvas.m_iGameState);
        Phone.press(Phone.LEFT_SOFT);

        Phone.newGame(30);
        Phone.solve(1);
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose("Statistics");
        assertEquals(SudokuCanvas.STATE_STATISTICS, canvas.m_iGameState);
        String[] lines = canvas.StatisticsLines();
        assertEquals("Games completed: 1", lines[0]);
        assertTrue(lines[1], lines[1].matches("Best time: 00:00:0\\d \\(Game 30\\)"));
        assertEquals(lines[1].substring(11), lines[2].substring(12));
        assertEquals("Hints 1", lines[3]);
        assertTrue(lines[4], lines[4].matches("Average Sudoku index: 1\\d"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(SudokuCanvas.STATE_MAIN, canvas.m_iGameState);

        Phone.choose("Settings");
        Phone.choose("Reset statistics");
        assertEquals("Reset statistics: Forget every game played so far?", Phone.message());
        Phone.press(Phone.RIGHT_SOFT);
        // RIGHT_SOFT answers No, so game 30 still carries its hint.
        assertFalse("No keeps them", Globals.GetGame(30).GetHintCount() == 0);
        Phone.choose("Reset statistics");
        Phone.press(Phone.LEFT_SOFT);
        assertNull(Phone.message());
        Phone.mainMenu();
        Phone.choose("Statistics");
        assertEquals("Statistics: No game has been finished yet.", Phone.message());
    }

    @Test
    public void anEmptyNameIsNotSaved() throws Exception
    {
        String name = Globals.g_szUserName;
        Phone.choose("Settings");
        Phone.choose("Name");
        assertEquals(SudokuCanvas.STATE_NAME, canvas.m_iGameState);
        // One press more than the name is long empties the field whatever the cursor leaves.
        for (int i = 0; i <= name.length(); i++)
            Phone.press(Phone.CLEAR);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals("Name: Please enter a name.", Phone.message());
        assertEquals(name, Globals.g_szUserName);
    }

    private static int chalkPixels()
    {
        // Counts pixels of exactly RGB 0x2E4A36 in a 240 by 320 frame, masking off alpha. The
        // chalk style fills more than 10000 of them; the plain style fills none.
        Image image = Phone.paint();
        int[] pixels = new int[240 * 320];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        int chalk = 0;
        for (int pixel : pixels)
            if ((pixel & 0xFFFFFF) == 0x2E4A36)
                chalk++;
        return chalk;
    }

    @Test
    public void theChosenGridStyleDrawsTheBoard() throws Exception
    {
        Phone.newGame(31);
        assertTrue("the chalk board", chalkPixels() > 10000);

        Phone.mainMenu();
        Phone.choose("Settings");
        Phone.choose("Grid style");
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals("PLAIN", Globals.gridStyle);
        // The choice is stored as soon as FIRE picks it, before RIGHT_SOFT leaves the list.
        assertEquals("PLAIN", Globals.LoadGridStyle());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(SudokuCanvas.STATE_SETTINGS, canvas.m_iGameState);
        Phone.mainMenu();
        Phone.choose("Continue");
        assertEquals(0, chalkPixels());

        Phone.mainMenu();
        Phone.choose("Settings");
        Phone.choose("Grid style");
        // FIRE on the first entry brings back CHALK, the style this test started with, for the
        // tests that follow.
        Phone.press(Phone.FIRE);
        assertEquals("CHALK", Globals.gridStyle);
    }

    @Test
    public void aboutScrollsTheApplicationsNameVersionAndVendorUp() throws Exception
    {
        Phone.choose("About");
        assertEquals(SudokuCanvas.STATE_ABOUT, canvas.m_iGameState);
        KCAboutScreen about = (KCAboutScreen) canvas.m_vDisplayObjects.elementAt(0);
        Field f = KCAboutScreen.class.getDeclaredField("aboutStrings");
        f.setAccessible(true);
        assertArrayEquals(new String[] { "Sudoku", "Version 1.0.0", "TalvaRix" }, (String[]) f.get(about));
        int offset = field(about, "aboutScreenyOffset");
        Thread.sleep(700);
        // After 700 ms, the offset must have fallen by at least 4 from its first value.
        assertTrue("each repaint moves the text up", field(about, "aboutScreenyOffset") <= offset - 4);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(SudokuCanvas.STATE_MAIN, canvas.m_iGameState);
    }

    @Test
    public void helpScrollsWithUpAndDown() throws Exception
    {
        Phone.choose("Help");
        assertEquals(SudokuCanvas.STATE_HELP, canvas.m_iGameState);
        KCScrollableTextArea help = (KCScrollableTextArea) canvas.m_FocusObject;
        Phone.press(Phone.DOWN, Phone.DOWN);
        // Each DOWN or UP moves the top line by exactly one.
        assertEquals(2, field(help, "currentTopLine"));
        Phone.press(Phone.UP);
        assertEquals(1, field(help, "currentTopLine"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(SudokuCanvas.STATE_MAIN, canvas.m_iGameState);
    }
}
