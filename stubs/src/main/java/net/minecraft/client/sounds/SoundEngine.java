// Stand-in for Minecraft's SoundEngine: plays (records) sounds after PlaySoundEvent, tracks channels, ticks tickable and queued sounds; no audio.
package net.minecraft.client.sounds;

import com.mojang.blaze3d.audio.Channel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Options;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.ClientHooks;
import net.neoforged.neoforge.client.event.sound.PlayStreamingSourceEvent;
import net.neoforged.neoforge.client.event.sound.SoundEngineLoadEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoundEngine {
    private static final Logger LOGGER = LoggerFactory.getLogger(SoundEngine.class);
    /** A non-streamed, non-looping sound counts as finished this many ticks after it started (no audio length here). */
    private static final int STATIC_SOUND_TICKS = 20;
    private final SoundManager soundManager;
    private final Options options;
    private boolean loaded = true;
    private int tickCount;
    private final Map<SoundInstance, Channel> instanceToChannel = new LinkedHashMap<>();
    private final Map<SoundInstance, Integer> soundDeleteTime = new HashMap<>();
    private final List<TickableSoundInstance> tickingSounds = new ArrayList<>();
    private final Map<SoundInstance, Integer> queuedSounds = new HashMap<>();
    /** Every sound that actually started, in order (what the player would have heard). */
    public final List<SoundInstance> played = new ArrayList<>();

    public SoundEngine(SoundManager soundManager, Options options) {
        this.soundManager = soundManager;
        this.options = options;
    }

    /** Restarts the engine: stops everything and posts SoundEngineLoadEvent on the mod bus. */
    public void reload() {
        stopAll();
        loaded = true;
        ModLoader.postEvent(new SoundEngineLoadEvent(this));
    }

    private float getVolume(SoundSource category) {
        return category != null && category != SoundSource.MASTER ? options.getSoundSourceVolume(category) : 1.0F;
    }

    private float calculateVolume(float volume, SoundSource source) {
        return Math.max(0.0F, Math.min(1.0F, volume * getVolume(source)));
    }

    public void play(SoundInstance sound) {
        if (!loaded) return;
        sound = ClientHooks.playSound(this, sound);
        if (sound == null || !sound.canPlaySound()) return;
        WeighedSoundEvents events = sound.resolve(soundManager);
        if (events == null) {
            LOGGER.debug("Unable to play unknown soundEvent: {}", sound.getLocation());
            return;
        }
        Sound resolved = sound.getSound();
        if (resolved == SoundManager.INTENTIONALLY_EMPTY_SOUND || resolved == SoundManager.EMPTY_SOUND) return;
        float volume = calculateVolume(sound.getVolume(), sound.getSource());
        if (volume == 0.0F && !sound.canStartSilent()) {
            LOGGER.debug("Skipped playing sound {}, volume was zero.", resolved.getLocation());
            return;
        }
        Channel channel = new Channel();
        instanceToChannel.put(sound, channel);
        soundDeleteTime.put(sound, tickCount + STATIC_SOUND_TICKS);
        channel.play();
        played.add(sound);
        if (resolved.shouldStream()) NeoForge.EVENT_BUS.post(new PlayStreamingSourceEvent(this, sound, channel));
        if (sound instanceof TickableSoundInstance tickable) tickingSounds.add(tickable);
    }

    public void playDelayed(SoundInstance sound, int delay) {
        queuedSounds.put(sound, tickCount + delay);
    }

    public void stop(SoundInstance sound) {
        Channel channel = instanceToChannel.remove(sound);
        if (channel != null) channel.stop();
        soundDeleteTime.remove(sound);
        tickingSounds.remove(sound);
    }

    public void stopAll() {
        instanceToChannel.values().forEach(Channel::stop);
        instanceToChannel.clear();
        soundDeleteTime.clear();
        tickingSounds.clear();
        queuedSounds.clear();
    }

    public boolean isActive(SoundInstance sound) {
        return loaded && instanceToChannel.containsKey(sound);
    }

    public void tick(boolean isGamePaused) {
        if (!isGamePaused) tickNonPaused();
    }

    private void tickNonPaused() {
        tickCount++;
        for (TickableSoundInstance sound : new ArrayList<>(tickingSounds)) {
            if (sound.canPlaySound()) sound.tick();
            if (sound.isStopped()) stop(sound);
        }
        Iterator<Map.Entry<SoundInstance, Channel>> it = instanceToChannel.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<SoundInstance, Channel> entry = it.next();
            SoundInstance sound = entry.getKey();
            boolean finishedStatic = !sound.getSound().shouldStream() && !sound.isLooping() && !(sound instanceof TickableSoundInstance)
                    && soundDeleteTime.getOrDefault(sound, Integer.MAX_VALUE) <= tickCount;
            if (entry.getValue().stopped() || finishedStatic) {
                entry.getValue().stop();
                it.remove();
                soundDeleteTime.remove(sound);
            }
        }
        Iterator<Map.Entry<SoundInstance, Integer>> queued = queuedSounds.entrySet().iterator();
        List<SoundInstance> due = new ArrayList<>();
        while (queued.hasNext()) {
            Map.Entry<SoundInstance, Integer> entry = queued.next();
            if (tickCount >= entry.getValue()) {
                due.add(entry.getKey());
                queued.remove();
            }
        }
        due.forEach(this::play);
    }
}
