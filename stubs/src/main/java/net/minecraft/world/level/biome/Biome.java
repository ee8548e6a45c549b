// Stand-in for Minecraft's Biome: a registered biome (its climate and effects are not simulated).
package net.minecraft.world.level.biome;

public final class Biome {
    private Biome() {}

    public static class BiomeBuilder {
        public Biome build() { return new Biome(); }
    }
}
