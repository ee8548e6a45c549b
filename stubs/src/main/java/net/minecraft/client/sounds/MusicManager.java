// Stand-in for Minecraft's MusicManager: plays vanilla game/menu music through the SoundManager when its delay runs out.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;

public class MusicManager {
    private static final SoundEvent MUSIC_GAME = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("music.game"));
    private static final SoundEvent MUSIC_MENU = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("music.menu"));
    private final RandomSource random = RandomSource.create();
    private final Minecraft minecraft;
    private SoundInstance currentMusic;
    private int nextSongDelay = 100;

    public MusicManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Game music waits 12000..24000 ticks between songs, menu music 20..600, as vanilla's Musics.GAME/MENU. */
    public void tick() {
        boolean inGame = minecraft.level != null;
        int minDelay = inGame ? 12000 : 20;
        int maxDelay = inGame ? 24000 : 600;
        if (currentMusic != null && !minecraft.getSoundManager().isActive(currentMusic)) {
            currentMusic = null;
            nextSongDelay = Math.min(nextSongDelay, minDelay + random.nextInt(maxDelay - minDelay + 1));
        }
        nextSongDelay = Math.min(nextSongDelay, maxDelay);
        if (currentMusic == null && nextSongDelay-- <= 0) {
            currentMusic = SimpleSoundInstance.forMusic(inGame ? MUSIC_GAME : MUSIC_MENU);
            minecraft.getSoundManager().play(currentMusic);
            nextSongDelay = Integer.MAX_VALUE;
        }
    }

    public void stopPlaying() {
        if (currentMusic != null) {
            minecraft.getSoundManager().stop(currentMusic);
            currentMusic = null;
        }
        nextSongDelay += 100;
    }
}
