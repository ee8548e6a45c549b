// Stand-in for Minecraft's BiomeSource: biomes from a settable (x, z) -> key function (default plains).
package net.minecraft.world.level.biome;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;

public class BiomeSource {
    private final Registry<Biome> biomes;
    private volatile BiFunction<Integer, Integer, ResourceKey<Biome>> biomeFunction = (x, z) -> Biomes.PLAINS;

    public BiomeSource(Registry<Biome> biomes) { this.biomes = biomes; }
    public void setBiomeFunction(BiFunction<Integer, Integer, ResourceKey<Biome>> biomeFunction) { this.biomeFunction = biomeFunction; }
    /**
     * Ignores y and the sampler; passes block x and z (quart times four).
     */
    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) { return biomes.getHolderOrThrow(biomeFunction.apply(x << 2, z << 2)); }
}
