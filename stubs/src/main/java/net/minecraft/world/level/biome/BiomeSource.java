// Stand-in for Minecraft's BiomeSource: a settable biome map (block x, z -> biome key), resolved through the biome registry.
package net.minecraft.world.level.biome;

import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class BiomeSource {
    private final Registry<Biome> biomes;
    private volatile BiFunction<Integer, Integer, ResourceKey<Biome>> biomeFunction = (x, z) -> Biomes.PLAINS;

    public BiomeSource(Registry<Biome> biomes) {
        this.biomes = biomes;
    }

    /** Stand-in control: the biome at block (x, z), for every height. Default: plains everywhere. */
    public void setBiomeFunction(BiFunction<Integer, Integer, ResourceKey<Biome>> biomeFunction) {
        this.biomeFunction = biomeFunction;
    }

    /** Biome at quart coordinates (block >> 2), as vanilla. */
    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        return biomes.getHolderOrThrow(biomeFunction.apply(x << 2, z << 2));
    }

    public Set<Holder<Biome>> possibleBiomes() {
        return biomes.holders().collect(Collectors.toSet());
    }
}
