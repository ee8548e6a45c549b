// Stand-in for Minecraft's SoundInstance: what to play (location, source, volume, looping).
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    ResourceLocation getLocation();
    WeighedSoundEvents resolve(SoundManager manager);
    Sound getSound();
    SoundSource getSource();
    boolean isLooping();
    float getVolume();
    default boolean canStartSilent() { return false; }
    default boolean canPlaySound() { return true; }

    enum Attenuation { NONE, LINEAR }
}
