package unnamed;

import com.sorrent.game.GameMIDletWSOP;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements PlayerListener {

    private static Player currentPlayer;
    private static SoundPlayer instance = new SoundPlayer();
    private static boolean enable = true;

    public final static void setEnabled( boolean enabled ) {
        enable = enabled;
    }

    private SoundPlayer() {
        instance = this;
    }

    private static int lowHalf( int x )   { return x & 0xFFFF; }
    /**
     * Uses an arithmetic shift, so 0x00020005 splits into format 0x02 (MIDI) and sound id 5.
     */
    private static int highHalf( int x )  { return x >> 16;    }

    private static String mimeTypeFor(int fileFormat) {
        switch (fileFormat) {
            case 0x02: return "audio/midi";
            case 0x09: return "audio/mpeg";
            case 0x0a: return "audio/x-wav";
            default:   return "";
        }
    }

    private static Player createPlayer(final int fileFormat, final int soundId) {
        Player player;
        InputStream stream = null;

        try {
            stream = GameMIDletWSOP.openSoundStream(fileFormat, soundId);
            player = Manager.createPlayer(stream, mimeTypeFor(fileFormat));
            player.addPlayerListener(instance);
        }
        catch (Exception e) {
            // Any failure while opening leaves null, which playSound treats as nothing to play,
            // and closes the stream.
            player = null;
            try {
                if (stream != null)
                    stream.close();
            }
            catch (Exception ex) {
            }
        }

        try {
            player.realize();
            final VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
            // VolumeControl levels run from 0 to 100; a device without this control plays at its
            // default level.
            if (volumeControl != null)
                volumeControl.setLevel(50);
        }
        catch (final Exception e) {
        }

        return player;
    }

    public static final void play( int resId ) {
        playSound(resId, 0);
    }

    /** The resource id holds the file format in its high 16 bits and the sound id in its low 16 bits; the sound is played once */
    public final synchronized static void playSound(int resId, int loopsCount) {

        if ( !enable ) {
            return;
        }

        if ( resId == -1 ) {
            return;
        }

        // While a player is held, new requests are dropped rather than queued, until its sound
        // ends or stopPlayer clears it.
        if ( currentPlayer != null ) {
            return;
        }

        stopPlayer();

        final int soundId = lowHalf(resId);
        final int fileFormat = highHalf(resId);

        final Player player = createPlayer(fileFormat, soundId);

        try {
            if (player != null) {
                player.setLoopCount(1);
                player.prefetch();
                player.start();
                // Recorded only after start succeeds, so a failed start leaves no player held.
                currentPlayer = player;
            }
        } catch (Exception e) {
            player.close();
            currentPlayer = null;
        }
    }

    public final void playerUpdate(final Player player, final String string, final Object object) {
        // A sound that has played to its end frees the slot for the next one.
        if (END_OF_MEDIA.equals(string) && player == currentPlayer) {
            currentPlayer = null;
            player.close();
        }
    }

    public static final void stopPlayer() {
        if (currentPlayer != null) {
            try {
                currentPlayer.removePlayerListener(instance);
                currentPlayer.stop();
                currentPlayer.close();
                currentPlayer = null;
            }
            catch (Exception ex) {
            }
            // Cleared again here so that a failure in stop or close still frees the slot.
            currentPlayer = null;
        }
    }
}
