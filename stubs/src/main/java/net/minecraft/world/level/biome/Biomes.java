// Stand-in for Minecraft's Biomes: the vanilla biome keys the mod and its worldgen need.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public abstract class Biomes {
    public static final ResourceKey<Biome> PLAINS = k("plains"), FOREST = k("forest"), MEADOW = k("meadow"), JAGGED_PEAKS = k("jagged_peaks"), RIVER = k("river"),
        FROZEN_RIVER = k("frozen_river"), BEACH = k("beach"), WARM_OCEAN = k("warm_ocean"), LUKEWARM_OCEAN = k("lukewarm_ocean"),
        DEEP_LUKEWARM_OCEAN = k("deep_lukewarm_ocean"), OCEAN = k("ocean"), DEEP_OCEAN = k("deep_ocean"), COLD_OCEAN = k("cold_ocean"),
        DEEP_COLD_OCEAN = k("deep_cold_ocean"), FROZEN_OCEAN = k("frozen_ocean"), DEEP_FROZEN_OCEAN = k("deep_frozen_ocean");

    private static ResourceKey<Biome> k(String name) { return ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name)); }
}
