// Stand-in for NeoForge's client sound event base (and SoundSourceEvent: the sound and its channel).
package net.neoforged.neoforge.client.event.sound;

import com.mojang.blaze3d.audio.Channel;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.neoforged.bus.api.Event;

public abstract class SoundEvent extends Event {
    /**
     * The engine is dropped, so unlike NeoForge's base event there is no getEngine.
     */
    protected SoundEvent(SoundEngine engine) {}

    public abstract static class SoundSourceEvent extends SoundEvent {
        private final SoundInstance sound;
        private final Channel channel;

        protected SoundSourceEvent(SoundEngine engine, SoundInstance sound, Channel channel) {
            super(engine);
            this.sound = sound;
            this.channel = channel;
        }

        public SoundInstance getSound() { return sound; }
        public Channel getChannel() { return channel; }
    }
}
