// Stand-in for Minecraft's MusicManager: plays vanilla game/menu music through the SoundManager when its delay runs out.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class MusicManager {
    private final Minecraft minecraft;
    private SoundInstance currentMusic;
    private int nextSongDelay = 100;

    public MusicManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void tick() {
        boolean inGame = minecraft.level != null;
        if (currentMusic != null && !minecraft.getSoundManager().isActive(currentMusic)) {
            currentMusic = null;
            // Minecraft picks a random delay within the situational music's range; here the bounds
            // are fixed and only game or menu music plays.
            nextSongDelay = Math.min(nextSongDelay, inGame ? 12000 : 20);
        }
        nextSongDelay = Math.min(nextSongDelay, inGame ? 24000 : 600);
        if (currentMusic == null && nextSongDelay-- <= 0) {
            currentMusic = SimpleSoundInstance.forMusic(SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(inGame ? "music.game" : "music.menu")));
            minecraft.getSoundManager().play(currentMusic);
            nextSongDelay = Integer.MAX_VALUE;
        }
    }

    public void stopPlaying() {
        if (currentMusic != null) minecraft.getSoundManager().stop(currentMusic);
        currentMusic = null;
        nextSongDelay += 100;
    }
}
