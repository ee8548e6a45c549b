// Stand-in for Minecraft's RandomState: one per level (its identity matters), holding the climate sampler.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.*;

public final class RandomState {
    private final Climate.Sampler sampler;

    private RandomState(long seed) { sampler = new Climate.Sampler(seed); }
    public static RandomState create(long seed) { return new RandomState(seed); }
    public Climate.Sampler sampler() { return sampler; }
}
