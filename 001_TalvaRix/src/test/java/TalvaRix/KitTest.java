/*
 * Exercises pieces of the kit against a live canvas: key entry in capitals across locales,
 * substring search, word wrapping, stream closing, where a menu item's label starts beside its
 * icon or strip frame, the text a new title scrolls, and message boxes. The canvas is started once
 * for the whole class by Phone.start and shared by every test. Tests that change global key state
 * restore it in a finally block, so later tests see the default mode.
 */
package TalvaRix;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import sudoku.Phone;

/** The kit's text entry, text helpers, menu items and message boxes, on the Sudoku's canvas in the emulator */
public class KitTest
{
    /**
     * Shared canvas from the single emulator start in startSudoku; the menu system and message box
     * tests build on it.
     */
    private static KCCanvas canvas;

    @BeforeClass
    public static void startSudoku() throws Exception
    {
        canvas = Phone.start("memory");
    }

    @Test
    public void capitalsAreEnteredInEveryLocale()
    {
        try
        {
            KCKeyHandler.SetKeyMode("CAPS");
            KCKeyHandler.Initialise("de");
            // With CAPS set, key 2 in German and, after reinitialising, key 3 in French must each
            // give their first letter in upper case.
            assertEquals("A", KCKeyHandler.GetKey('2', false));
            KCKeyHandler.Initialise("fr");
            assertEquals("D", KCKeyHandler.GetKey('3', false));
        }
        finally
        {
            // The key mode is static state, so it is put back to SIMPLE even when an assertion
            // fails; otherwise later digit entry would run in capitals.
            KCKeyHandler.SetKeyMode("SIMPLE");
        }
    }

    @Test
    public void textHelpersFindWrapAndClose()
    {
        assertTrue(KCUtilities.stringContains("Sudoku", "DOK", false));
        assertFalse("a case-sensitive search tells the case apart", KCUtilities.stringContains("Sudoku", "DOK", true));

        Graphics g = Image.createImage(240, 320).getGraphics();
        int line = g.getFont().getHeight();
        String word = "Unwrappable";
        // Half the word's pixel width, so the word can never fit on one line. WrapText returns the
        // height it used: "a" takes one line, the word stands alone on the next, and "b" takes a
        // third, giving 3 * line.
        int width = g.getFont().stringWidth(word) / 2;
        assertEquals("a word wider than a later line stands alone", 3 * line, KCUtilities.WrapText("a " + word + " b", g, 0, 0, width, 4));
        // Here the overlong word opens the text, so it takes the first line and "b" the second,
        // giving 2 * line.
        assertEquals("and so on the first line", 2 * line, KCUtilities.WrapText(word + " b", g, 0, 0, width, 4));

        final boolean[] closed = new boolean[1];
        // A stream whose read always reports end of data; close only records that it ran, so the
        // test can see that CloseInputStream called it.
        InputStream unmarked = new InputStream()
        {
            public int read()
            {
                return -1;
            }

            public void close()
            {
                closed[0] = true;
            }
        };
        assertTrue(KCUtilities.CloseInputStream(unmarked));
        assertTrue("a stream without a mark is closed", closed[0]);
    }

    /** The x of the leftmost pixel that the item paints on a plain background */
    private static int labelStart(KCMenuItem _item, boolean _bSelected)
    {
        Image image = Image.createImage(240, 40);
        Graphics g = image.getGraphics();
        // XOR with 0xFFFFFF gives the RGB complement of the foreground colour, so any pixel the
        // item paints in the foreground colour differs from the background.
        int background = KCMenuSystem.m_iForegroundColour ^ 0xFFFFFF;
        g.setColor(background);
        g.fillRect(0, 0, 240, 40);
        _item.OnPaint(g, _bSelected, 240);
        int[] pixels = new int[240 * 40];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 40);
        // Starts at the image width, so 240 comes back when no pixel differs; i % 240 is the
        // pixel's column in the row-major array.
        int left = 240;
        for (int i = 0; i < pixels.length; i++)
            if ((pixels[i] & 0xFFFFFF) != background)
                left = Math.min(left, i % 240);
        return left;
    }

    @Test
    public void labelsStartAfterTheIconOrOneFrameOfTheStrip()
    {
        // Clear icons, so that a label under them would show
        Image icon = Image.createRGBImage(new int[20 * 20], 20, 20, true);
        KCMenuItem item = new KCMenuItem("Play", icon, true, 0, 0, 0, 0);
        item.setAlignment(Graphics.HCENTER);
        int play = Image.createImage(1, 1).getGraphics().getFont().stringWidth("Play");
        // Centring treats the icon, a 5 px gap and the label as one block in the 240 px row. For a
        // 24 px label the block is 49 px, 49 / 2 = 24, so it starts at 96 and the label must start
        // at 116 or later.
        int iconStart = 120 - (20 + 5 + play) / 2;
        assertTrue("the centred label clears the icon", labelStart(item, false) >= iconStart + 20);

        // A clear 96 x 32 strip. The test expects the trailing true of the next constructor to
        // make the item paint one 32 px frame of it, so the label must start after 32 and before
        // 96.
        Image strip = Image.createRGBImage(new int[96 * 32], 96, 32, true);
        KCMenuItem animated = new KCMenuItem("Play", strip, true, 0, 0, 0, 0, true);
        int start = labelStart(animated, false);
        assertTrue("the label follows one 32 px frame, at " + start, start >= 32 && start < 96);

        KCMenuItem dual = new KCMenuItem("Play", "again", strip, true, 0, 0, 0, 0, true);
        dual.setAlignment(Graphics.HCENTER);
        // The same centring sum as for the icon, with the 32 px frame in place of the 20 px icon;
        // the label must start after the frame but less than two frame widths past the frame's
        // start.
        int frameStart = 120 - (32 + 5 + play) / 2;
        start = labelStart(dual, false);
        assertTrue("the centred label clears the frame, at " + start, start >= frameStart + 32 && start < frameStart + 64);
    }

    @Test
    public void aNewTitleIsTheOneThatScrolls() throws Exception
    {
        // A menu system of its own on the shared canvas. Its private titleAsChars is read by
        // reflection after setTitle, and it must hold the new title with one trailing space, not
        // the "Old" one set first.
        KCMenuSystem menu = new KCMenuSystem(canvas);
        menu.SetCommandHandler("Old", "Back", null, "OK");
        menu.setTitle(null, "A title far too wide to fit in the title bar", Graphics.LEFT);
        Field chars = KCMenuSystem.class.getDeclaredField("titleAsChars");
        chars.setAccessible(true);
        assertEquals("A title far too wide to fit in the title bar ", new String((char[]) chars.get(menu)));
    }

    private static int timerThreads()
    {
        int count = 0;
        // Counts live threads whose names start with Timer-, the default name java.util.Timer
        // gives its worker threads.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getName().startsWith("Timer-"))
                count++;
        return count;
    }

    @Test
    public void messageBoxesStartNoThreadsAndPaintAnyLayout()
    {
        int timers = timerThreads();
        KCMessageBox box = null;
        // Three boxes are built, so a timer thread started by any of them would change the count.
        for (int i = 0; i < 3; i++)
            box = new KCMessageBox(canvas, "Title", KCMessageBox.KC_MB_STYLE_INFO, KCMessageBox.KC_MESSAGE_BOX_OK, "Text", true, false);
        assertEquals("a message box starts no thread", timers, timerThreads());

        // Built without the translucent flag, then switched to it
        box.setBgImageForMessageBox(null, null, 240, 320, true);
        // Painting after the switch to the translucent background must finish without throwing;
        // nothing else is asserted.
        box.OnPaint(Image.createImage(240, 320).getGraphics());
    }
}
