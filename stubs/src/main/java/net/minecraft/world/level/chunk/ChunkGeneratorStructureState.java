// Stand-in for Minecraft's ChunkGeneratorStructureState: seed, RandomState, biomes and structure sets.
package net.minecraft.world.level.chunk;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.structure.*;

public record ChunkGeneratorStructureState(RandomState randomState, BiomeSource biomeSource, long getLevelSeed, List<StructureSet> possibleStructureSets) {
    public static ChunkGeneratorStructureState createForNormal(RandomState randomState, long seed, BiomeSource biomeSource, RegistryAccess registries) {
        // Keeps all sets; Minecraft drops those whose biomes the source cannot produce.
        return new ChunkGeneratorStructureState(randomState, biomeSource, seed, registries.registryOrThrow(Registries.STRUCTURE_SET).stream().toList());
    }
}
