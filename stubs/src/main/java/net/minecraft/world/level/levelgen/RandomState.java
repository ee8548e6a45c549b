// Stand-in for Minecraft's RandomState: per-world generation state, kept by identity (one per server chunk cache).
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public final class RandomState {
    private final long seed;
    private final Climate.Sampler sampler;

    private RandomState(long seed) {
        this.seed = seed;
        this.sampler = new Climate.Sampler(seed);
    }

    /** Stand-in factory: the vanilla ones take noise settings, which the synthetic terrain does not use. */
    public static RandomState create(long seed) {
        return new RandomState(seed);
    }

    public Climate.Sampler sampler() {
        return sampler;
    }

    @Override
    public String toString() {
        return "RandomState[seed=" + seed + "]";
    }
}
