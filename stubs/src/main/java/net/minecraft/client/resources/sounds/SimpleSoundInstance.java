// Stand-in for Minecraft's SimpleSoundInstance: a fixed sound, with the UI and music factories (position is not kept).
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    /**
     * delay is ignored; Minecraft keeps it, and the engine waits that many ticks before starting
     * the sound.
     */
    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch, RandomSource random, boolean looping,
            int delay, SoundInstance.Attenuation attenuation, double x, double y, double z, boolean relative) {
        super(location, source, random);
        this.volume = volume;
        this.pitch = pitch;
        this.looping = looping;
        this.attenuation = attenuation;
        this.relative = relative;
    }

    private static SimpleSoundInstance global(SoundEvent sound, SoundSource source, float volume, float pitch) {
        return new SimpleSoundInstance(sound.getLocation(), source, volume, pitch, RandomSource.create(), false, 0, Attenuation.NONE, 0, 0, 0, true);
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) { return global(sound, SoundSource.MASTER, 0.25F, pitch); }
    public static SimpleSoundInstance forUI(Holder<SoundEvent> soundHolder, float pitch) { return forUI(soundHolder.value(), pitch); }
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) { return global(sound, SoundSource.MASTER, volume, pitch); }
    public static SimpleSoundInstance forMusic(SoundEvent sound) { return global(sound, SoundSource.MUSIC, 1.0F, 1.0F); }
}
