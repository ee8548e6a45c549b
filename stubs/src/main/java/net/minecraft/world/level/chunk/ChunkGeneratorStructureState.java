// Stand-in for Minecraft's ChunkGeneratorStructureState: the world seed, RandomState and structure sets used to start structures.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class ChunkGeneratorStructureState {
    private final RandomState randomState;
    private final BiomeSource biomeSource;
    private final long levelSeed;
    private final List<StructureSet> possibleStructureSets;

    private ChunkGeneratorStructureState(RandomState randomState, BiomeSource biomeSource, long levelSeed, List<StructureSet> possibleStructureSets) {
        this.randomState = randomState;
        this.biomeSource = biomeSource;
        this.levelSeed = levelSeed;
        this.possibleStructureSets = possibleStructureSets;
    }

    /** Stand-in factory: takes the structure sets from the registry access (none when it has no STRUCTURE_SET registry). */
    public static ChunkGeneratorStructureState createForNormal(RandomState randomState, long seed, BiomeSource biomeSource, RegistryAccess registries) {
        List<StructureSet> sets = registries.<StructureSet>registry(Registries.STRUCTURE_SET).map(r -> r.stream().toList()).orElse(List.of());
        return new ChunkGeneratorStructureState(randomState, biomeSource, seed, sets);
    }

    public List<StructureSet> possibleStructureSets() {
        return possibleStructureSets;
    }

    public RandomState randomState() {
        return randomState;
    }

    public BiomeSource biomeSource() {
        return biomeSource;
    }

    public long getLevelSeed() {
        return levelSeed;
    }
}
