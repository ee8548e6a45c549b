// Stand-in for Minecraft's Sound: one entry of a sounds.json event (file or event reference, volume, pitch, weight, stream).
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.Weighted;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class Sound implements Weighted<Sound> {
    private final ResourceLocation location;
    private final float volume;
    private final float pitch;
    private final int weight;
    private final Type type;
    private final boolean stream;
    private final boolean preload;
    private final int attenuationDistance;

    public Sound(ResourceLocation location, float volume, float pitch, int weight, Type type, boolean stream, boolean preload, int attenuationDistance) {
        this.location = location;
        this.volume = volume;
        this.pitch = pitch;
        this.weight = weight;
        this.type = type;
        this.stream = stream;
        this.preload = preload;
        this.attenuationDistance = attenuationDistance;
    }

    public ResourceLocation getLocation() {
        return location;
    }

    /** The .ogg resource: ns:sounds/path.ogg. */
    public ResourceLocation getPath() {
        return ResourceLocation.fromNamespaceAndPath(location.getNamespace(), "sounds/" + location.getPath() + ".ogg");
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    @Override
    public int getWeight() {
        return weight;
    }

    @Override
    public Sound getSound(RandomSource random) {
        return this;
    }

    public Type getType() {
        return type;
    }

    public boolean shouldStream() {
        return stream;
    }

    public boolean shouldPreload() {
        return preload;
    }

    public int getAttenuationDistance() {
        return attenuationDistance;
    }

    @Override
    public String toString() {
        return "Sound[" + location + "]";
    }

    public enum Type {
        FILE("file"),
        SOUND_EVENT("event");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        public static Type getByName(String name) {
            for (Type type : values()) {
                if (type.name.equals(name)) return type;
            }
            return null;
        }
    }
}
