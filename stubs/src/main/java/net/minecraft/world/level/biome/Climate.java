// Stand-in for Minecraft's Climate: only the Sampler handed to biome lookups.
package net.minecraft.world.level.biome;

public class Climate {
    public record Sampler(long seed) {}
}
