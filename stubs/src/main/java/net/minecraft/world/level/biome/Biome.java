// Stand-in for Minecraft's Biome: a registered biome with its mob spawners (its climate and effects are not simulated).
package net.minecraft.world.level.biome;

public final class Biome {
    private final MobSpawnSettings mobSettings = new MobSpawnSettings();

    private Biome() {}

    public MobSpawnSettings getMobSettings() { return mobSettings; }

    public static class BiomeBuilder {
        public Biome build() { return new Biome(); }
    }
}
