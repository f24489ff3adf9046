/*
 * Starts the emulator headless in this JVM with GameMIDletWSOP. It waits up to 10 s for the loop
 * to tick and a displayable to become current, then tests that displayable as the GameScreen.
 * Before each test, sound is enabled and any held player is stopped. held() reads SoundPlayer's
 * private static currentPlayer to see which player, if any, is held.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sorrent.game.GameMIDletWSOP;

/** GameScreen and SoundPlayer as the game MIDlet (the stand-in) joins them in the emulator */
public class GameScreenTest
{
    private static GameScreen screen;

    @BeforeClass
    public static void startGame() throws Exception
    {
        // The system class loader makes the MIDlet's classes the same ones whose static fields
        // this test reads.
        Headless.main(new String[] { "--appclassloader", "system", "--device", "phone/device.xml", "com.sorrent.game.GameMIDletWSOP" });
        long until = System.currentTimeMillis() + 10000;
        while ((GameMIDletWSOP.ticks == 0 || MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() == null)
                && System.currentTimeMillis() < until)
            Thread.sleep(20);
        screen = (GameScreen) MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    @Before
    public void freePlayer()
    {
        SoundPlayer.setEnabled(true);
        SoundPlayer.stopPlayer();
    }

    private static Player held() throws Exception
    {
        Field f = SoundPlayer.class.getDeclaredField("currentPlayer");
        f.setAccessible(true);
        return (Player) f.get(null);
    }

    @Test
    public void theScreenRunsTheGameLoopAndHandsOnItsEvents() throws Exception
    {
        assertEquals(320, GameMIDletWSOP.screenHeight);
        assertTrue(GameMIDletWSOP.useBackBuffer);

        screen.keyPressed(53);
        screen.keyReleased(53);
        screen.handleCommands(new String[] { "fire", "jump" });
        Image shown = Image.createImage(240, 320);
        screen.paint(shown.getGraphics());
        int[] pixel = new int[1];
        shown.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        // The top-left pixel of a 240 by 320 image must come out black after paint.
        assertEquals("the back buffer's picture reaches the screen", 0x000000, pixel[0] & 0xFFFFFF);
        assertEquals(53, GameMIDletWSOP.lastKeyPressed);
        assertEquals(53, GameMIDletWSOP.lastKeyReleased);
        assertEquals(2, GameMIDletWSOP.lastCommands.length);
        assertNotNull("a key press plays a sound", held());

        screen.hideNotify();
        assertNull("hiding stops the sound", held());
        // The 200 ms pause lets a tick already under way finish before ticks is sampled.
        Thread.sleep(200);
        int ticks = GameMIDletWSOP.ticks;
        Thread.sleep(300);
        assertEquals("the loop stands still while hidden", ticks, GameMIDletWSOP.ticks);
        screen.showNotify();
        Thread.sleep(300);
        assertTrue(GameMIDletWSOP.ticks > ticks);
    }

    @Test
    public void soundPlayerHoldsOnePlayerUntilItIsStopped() throws Exception
    {
        SoundPlayer.play(GameMIDletWSOP.KEY_SOUND);
        Player first = held();
        assertNotNull(first);
        SoundPlayer.playSound(GameMIDletWSOP.KEY_SOUND, 1);
        // playSound while a player is held leaves that same player in place.
        assertSame("a new sound is dropped while one is held", first, held());
        SoundPlayer.stopPlayer();
        assertNull(held());
        SoundPlayer.play(GameMIDletWSOP.KEY_SOUND);
        Player second = held();
        assertNotSame("stopPlayer frees the player", first, second);

        // Waits up to 10 s for the sound to end by itself.
        long until = System.currentTimeMillis() + 10000;
        while (null != held() && System.currentTimeMillis() < until)
            Thread.sleep(20);
        assertNull("a sound that played to its end frees the player", held());
        SoundPlayer.play(GameMIDletWSOP.KEY_SOUND);
        assertNotNull("the next sound plays", held());
        assertNotSame(second, held());
    }

    @Test
    public void nothingPlaysWhenDisabledForNoSoundOrAStreamThatCannotPlay() throws Exception
    {
        SoundPlayer.setEnabled(false);
        SoundPlayer.play(GameMIDletWSOP.KEY_SOUND);
        assertNull(held());
        SoundPlayer.setEnabled(true);
        SoundPlayer.play(-1);
        assertNull(held());
        // Format 5 sits in the high 16 bits and sound 1 in the low, the same layout as KEY_SOUND.
        // No player may be left held.
        SoundPlayer.play((0x05 << 16) | 1);
        assertNull("format 5 has no player", held());
    }
}
