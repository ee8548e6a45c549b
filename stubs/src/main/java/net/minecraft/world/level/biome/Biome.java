// Stand-in for Minecraft's Biome: a registered biome with its mob spawners and placed features by step (its climate and effects are not simulated).
package net.minecraft.world.level.biome;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.placement.*;

public final class Biome {
    private final Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> features = new EnumMap<>(GenerationStep.Decoration.class);
    private final MobSpawnSettings mobSettings = new MobSpawnSettings();

    private Biome() {}
    /** The placed features of a generation step (vanilla's and those biome modifiers add). */
    public List<Holder<PlacedFeature>> features(GenerationStep.Decoration step) { return features.computeIfAbsent(step, s -> new ArrayList<>()); }

    public MobSpawnSettings getMobSettings() { return mobSettings; }

    public static class BiomeBuilder {
        public Biome build() { return new Biome(); }
    }
}
