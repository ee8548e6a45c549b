// Stand-in for Minecraft's Sound: one file entry of a sounds.json event (volume, weight, stream).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public class Sound {
    private final ResourceLocation location;
    /**
     * One fixed volume; Minecraft's Sound holds sampled volume and pitch values.
     */
    private final float volume;
    private final int weight;
    private final boolean stream;

    public Sound(ResourceLocation location, float volume, int weight, boolean stream) {
        this.location = location;
        this.volume = volume;
        this.weight = weight;
        this.stream = stream;
    }

    public ResourceLocation getPath() { return location.withPath("sounds/" + location.getPath() + ".ogg"); }
    public float getVolume() { return volume; }
    public int getWeight() { return weight; }
    public boolean shouldStream() { return stream; }
}
