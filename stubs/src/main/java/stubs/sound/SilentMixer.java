// Stand-in speaker: Java Sound clips that play silently, for machines with no audio device.
package stubs.sound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;

/**
 * Stand-in speaker: a mixer whose clips take any sound and play it silently for its length.
 */
public class SilentMixer implements Mixer
{
    static final Mixer.Info INFO = new Mixer.Info("Silent speaker", "stubs", "Plays every sound silently", "1.0") { };

    private static final Line.Info CLIP_INFO = new DataLine.Info(Clip.class, (AudioFormat) null);

    public Mixer.Info getMixerInfo() { return INFO; }
    public Line.Info[] getSourceLineInfo() { return new Line.Info[] { CLIP_INFO }; }
    public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
    public Line.Info[] getSourceLineInfo(Line.Info info) { return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0]; }
    public Line.Info[] getTargetLineInfo(Line.Info info) { return new Line.Info[0]; }
    public boolean isLineSupported(Line.Info info) { return info.getLineClass().isAssignableFrom(Clip.class); }

    public Line getLine(Line.Info info) throws LineUnavailableException
    {
        if (!isLineSupported(info))
            throw new IllegalArgumentException("the silent speaker has clips only: " + info);
        return new SilentClip();
    }

    public int getMaxLines(Line.Info info) { return isLineSupported(info) ? javax.sound.sampled.AudioSystem.NOT_SPECIFIED : 0; }
    /**
     * Open clips are not listed here, unlike a Java Sound mixer, which returns its currently open
     * source lines.
     */
    public Line[] getSourceLines() { return new Line[0]; }
    public Line[] getTargetLines() { return new Line[0]; }
    public void synchronize(Line[] lines, boolean maintainSync) { }
    public void unsynchronize(Line[] lines) { }
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
    public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
    public void open() { }
    public void close() { }
    /**
     * Always true here, even before open() and after close(); a Java Sound mixer is open only
     * between the two.
     */
    public boolean isOpen() { return true; }
    public Control[] getControls() { return new Control[0]; }
    public boolean isControlSupported(Control.Type control) { return false; }
    public Control getControl(Control.Type control) { throw new IllegalArgumentException("no controls"); }
    public void addLineListener(LineListener listener) { }
    public void removeLineListener(LineListener listener) { }

    /** A clip that keeps its frames and runs for their length, without a sound */
    static class SilentClip implements Clip
    {
        private AudioFormat format;
        private byte[] data = new byte[0];
        private int frames;
        private volatile boolean open;
        private volatile boolean running;
        private int loops;
        private long startedAt;
        private long position;
        private final Vector listeners = new Vector();
        private Thread player;

        public void open(AudioFormat format, byte[] data, int offset, int bufferSize)
        {
            this.format = format;
            this.data = new byte[bufferSize];
            System.arraycopy(data, offset, this.data, 0, bufferSize);
            frames = bufferSize / Math.max(1, format.getFrameSize());
            open = true;
            notifyListeners(LineEvent.Type.OPEN);
        }

        public void open(AudioInputStream stream) throws IOException
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0)
                bytes.write(buffer, 0, n);
            byte[] all = bytes.toByteArray();
            open(stream.getFormat(), all, 0, all.length);
        }

        public int getFrameLength() { return frames; }
        public long getMicrosecondLength() { return (long) (frames * 1000000.0 / format.getFrameRate()); }
        public void setFramePosition(int frames) { position = frames; }
        public void setMicrosecondPosition(long microseconds) { position = (long) (microseconds * format.getFrameRate() / 1000000.0); }
        /**
         * Ignored here. The clip always runs its whole length, while in Java Sound loops repeat
         * only the span set by these points.
         */
        public void setLoopPoints(int start, int end) { }

        public void loop(int count)
        {
            loops = count;
            start();
        }

        public synchronized void start()
        {
            if (running || !open)
                return;
            running = true;
            startedAt = System.currentTimeMillis();
            notifyListeners(LineEvent.Type.START);
            // With Clip.LOOP_CONTINUOUSLY (-1), loops + 1 is 0, so the clip stops at once here; a
            // Java Sound clip would loop until stopped.
            final long length = getMicrosecondLength() / 1000 * (loops + 1);
            player = new Thread()
            {
                public void run()
                {
                    try
                    {
                        Thread.sleep(length);
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                    position = frames;
                    SilentClip.this.stop();
                }
            };
            player.start();
        }

        public synchronized void stop()
        {
            if (!running)
                return;
            running = false;
            if (Thread.currentThread() != player)
                player.interrupt();
            notifyListeners(LineEvent.Type.STOP);
        }

        public void drain() { while (running) Thread.yield(); }
        public void flush() { }
        public boolean isRunning() { return running; }
        public boolean isActive() { return running; }
        public AudioFormat getFormat() { return format; }
        public int getBufferSize() { return data.length; }
        public int available() { return 0; }
        public int getFramePosition() { return (int) getLongFramePosition(); }

        public long getLongFramePosition()
        {
            if (!running)
                return position;
            // While running, the position comes only from time since start, ignoring
            // setFramePosition. A Java Sound clip plays on from the position set.
            return Math.min(frames, (long) ((System.currentTimeMillis() - startedAt) * format.getFrameRate() / 1000));
        }

        public long getMicrosecondPosition() { return (long) (getLongFramePosition() * 1000000.0 / format.getFrameRate()); }
        public float getLevel() { return 0f; }
        public Line.Info getLineInfo() { return CLIP_INFO; }
        public void open() { open = true; }

        public void close()
        {
            stop();
            open = false;
            notifyListeners(LineEvent.Type.CLOSE);
        }

        public boolean isOpen() { return open; }
        public Control[] getControls() { return new Control[0]; }
        public boolean isControlSupported(Control.Type control) { return false; }
        public Control getControl(Control.Type control) { throw new IllegalArgumentException("no controls"); }
        public void addLineListener(LineListener listener) { listeners.addElement(listener); }
        public void removeLineListener(LineListener listener) { listeners.removeElement(listener); }

        private void notifyListeners(LineEvent.Type type)
        {
            LineEvent event = new LineEvent(this, type, getLongFramePosition());
            for (int i = 0; i < listeners.size(); i++)
                ((LineListener) listeners.elementAt(i)).update(event);
        }
    }
}
