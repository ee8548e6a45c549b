// Stand-in for NeoForge's client sound event base: carries the SoundEngine.
package net.neoforged.neoforge.client.event.sound;

import net.minecraft.client.sounds.SoundEngine;
import net.neoforged.bus.api.Event;

public abstract class SoundEvent extends Event {
    private final SoundEngine engine;

    protected SoundEvent(SoundEngine engine) {
        this.engine = engine;
    }

    public SoundEngine getEngine() {
        return engine;
    }

    /** Base of the events carrying a sound instance and its name. */
    public abstract static class SoundSourceEvent extends SoundEvent {
        private final net.minecraft.client.resources.sounds.SoundInstance sound;
        private final com.mojang.blaze3d.audio.Channel channel;
        private final String name;

        protected SoundSourceEvent(SoundEngine engine, net.minecraft.client.resources.sounds.SoundInstance sound, com.mojang.blaze3d.audio.Channel channel) {
            super(engine);
            this.name = sound.getLocation().getPath();
            this.sound = sound;
            this.channel = channel;
        }

        public net.minecraft.client.resources.sounds.SoundInstance getSound() {
            return sound;
        }

        public com.mojang.blaze3d.audio.Channel getChannel() {
            return channel;
        }

        public String getName() {
            return name;
        }
    }
}
