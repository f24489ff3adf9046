// Stand-in speaker: Java Sound clips that play silently, for machines with no audio device.
package stubs.sound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in speaker for machines with no audio device: registers SilentMixer with Java Sound, so
 * that the emulator's players find a Clip to play on.
 */
public class SilentMixerProvider extends MixerProvider
{
    private static final SilentMixer MIXER = new SilentMixer();

    public Mixer.Info[] getMixerInfo()
    {
        return new Mixer.Info[] { SilentMixer.INFO };
    }

    public Mixer getMixer(Mixer.Info info)
    {
        if (SilentMixer.INFO.equals(info))
            return MIXER;
        throw new IllegalArgumentException("not this provider's mixer: " + info);
    }
}
