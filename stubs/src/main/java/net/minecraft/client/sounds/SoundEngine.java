// Stand-in for Minecraft's SoundEngine: plays (records) sounds after PlaySoundEvent, tracks channels, ticks tickable sounds; no audio.
package net.minecraft.client.sounds;

import com.mojang.blaze3d.audio.Channel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Options;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.client.event.sound.PlayStreamingSourceEvent;
import net.neoforged.neoforge.client.event.sound.SoundEngineLoadEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundEngine {
    private final SoundManager soundManager;
    private final Options options;
    private int tickCount;
    private final Map<SoundInstance, Channel> instanceToChannel = new LinkedHashMap<>();
    private final Map<SoundInstance, Integer> soundDeleteTime = new HashMap<>();
    private final List<TickableSoundInstance> tickingSounds = new ArrayList<>();
    /** "started <sound>" / "stopped <sound>", in order; the host's console prints them. */
    public final List<String> log = new ArrayList<>();

    public SoundEngine(SoundManager soundManager, Options options) {
        this.soundManager = soundManager;
        this.options = options;
    }

    public void reload() {
        stopAll();
        ModLoader.postEvent(new SoundEngineLoadEvent(this));
    }

    public void play(SoundInstance sound) {
        sound = NeoForge.EVENT_BUS.post(new PlaySoundEvent(this, sound)).getSound();
        if (sound == null || !sound.canPlaySound() || sound.resolve(soundManager) == null) return;
        Sound resolved = sound.getSound();
        // Minecraft clamps this to 0..1 and applies the master slider as listener gain; neither
        // happens here.
        float volume = sound.getVolume() * (sound.getSource() == SoundSource.MASTER ? 1.0F : options.getSoundSourceVolume(sound.getSource()));
        if (resolved == SoundManager.EMPTY_SOUND || volume <= 0.0F && !sound.canStartSilent()) return;
        Channel channel = new Channel();
        instanceToChannel.put(sound, channel);
        soundDeleteTime.put(sound, tickCount + 20);
        channel.play();
        log.add("started " + sound.getLocation());
        // Only streamed sounds get an event here; NeoForge posts PlaySoundSourceEvent for the
        // others.
        if (resolved.shouldStream()) NeoForge.EVENT_BUS.post(new PlayStreamingSourceEvent(this, sound, channel));
        if (sound instanceof TickableSoundInstance tickable) tickingSounds.add(tickable);
    }

    /**
     * The channel leaves the map at once, so isActive turns false immediately; Minecraft stops the
     * channel and drops the entry on a later tick.
     */
    public void stop(SoundInstance sound) {
        Channel channel = instanceToChannel.remove(sound);
        if (channel != null) {
            channel.stop();
            log.add("stopped " + sound.getLocation());
        }
        tickingSounds.remove(sound);
    }

    public void stopAll() {
        instanceToChannel.keySet().forEach(s -> log.add("stopped " + s.getLocation()));
        instanceToChannel.values().forEach(Channel::stop);
        instanceToChannel.clear();
        tickingSounds.clear();
    }

    public boolean isActive(SoundInstance sound) { return instanceToChannel.containsKey(sound); }

    /** A non-streamed, non-looping, non-tickable sound ends 20 ticks after it started (no audio length here). */
    public void tick(boolean isGamePaused) {
        if (isGamePaused) return;
        tickCount++;
        for (TickableSoundInstance sound : List.copyOf(tickingSounds)) {
            if (sound.canPlaySound()) sound.tick();
            if (sound.isStopped()) stop(sound);
        }
        instanceToChannel.entrySet().removeIf(e -> {
            SoundInstance s = e.getKey();
            boolean done = e.getValue().stopped() || !s.getSound().shouldStream() && !s.isLooping() && !(s instanceof TickableSoundInstance)
                    && soundDeleteTime.get(s) <= tickCount;
            if (done) {
                e.getValue().stop();
                soundDeleteTime.remove(s);
                log.add("stopped " + s.getLocation());
            }
            return done;
        });
    }
}
