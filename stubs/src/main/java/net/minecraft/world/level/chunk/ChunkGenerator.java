// Stand-in for Minecraft's ChunkGenerator: synthetic terrain from a settable height function (default flat, first free y 64)
// over stone/dirt/grass, water up to the sea level, and a BiomeSource biome map.
package net.minecraft.world.level.chunk;

import java.util.function.IntBinaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    protected final BiomeSource biomeSource;
    private volatile IntBinaryOperator heightFunction = (x, z) -> 64;

    public ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    /** Stand-in control: (block x, z) -> first free y above the ground (blocks below it are solid; water fills up to the sea). */
    public void setHeightFunction(IntBinaryOperator heightFunction) {
        this.heightFunction = heightFunction;
    }

    public BiomeSource getBiomeSource() {
        return biomeSource;
    }

    public int getSeaLevel() {
        return 63;
    }

    public int getMinY() {
        return -64;
    }

    public int getGenDepth() {
        return 384;
    }

    public int getSpawnHeight(LevelHeightAccessor level) {
        return 64;
    }

    private int ground(int x, int z) {
        return Math.max(getMinY(), Math.min(getMinY() + getGenDepth(), heightFunction.applyAsInt(x, z)));
    }

    /** The generated state at a position: stone, three dirt, a grass (or dirt under water) top, water below sea level, air. */
    public BlockState getBaseState(int x, int y, int z) {
        int ground = ground(x, z);
        if (y < getMinY() || y >= getMinY() + getGenDepth()) return Blocks.AIR.defaultBlockState();
        if (y < ground) {
            if (y == ground - 1) return (ground > getSeaLevel() - 1 ? Blocks.GRASS_BLOCK : Blocks.DIRT).defaultBlockState();
            return (y >= ground - 4 ? Blocks.DIRT : Blocks.STONE).defaultBlockState();
        }
        return (y < getSeaLevel() ? Blocks.WATER : Blocks.AIR).defaultBlockState();
    }

    /** First free y of the heightmap type: water counts for WORLD_SURFACE and MOTION_BLOCKING, not for OCEAN_FLOOR. */
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        int ground = ground(x, z);
        boolean waterCounts = type.isOpaque().test(Blocks.WATER.defaultBlockState());
        return waterCounts ? Math.max(ground, getSeaLevel()) : ground;
    }

    public int getFirstFreeHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return getBaseHeight(x, z, type, level, random);
    }

    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return getBaseHeight(x, z, type, level, random) - 1;
    }

    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
        BlockState[] column = new BlockState[getGenDepth()];
        for (int i = 0; i < column.length; i++) column[i] = getBaseState(x, getMinY() + i, z);
        return new NoiseColumn(getMinY(), column);
    }

    /** Starts, in this chunk, the first structure of each structure set whose placement picks the chunk and that finds a valid point. */
    public void createStructures(RegistryAccess registryAccess, ChunkGeneratorStructureState structureState, StructureManager structureManager,
                                 ChunkAccess chunk, StructureTemplateManager structureTemplateManager) {
        ChunkPos chunkPos = chunk.getPos();
        SectionPos section = SectionPos.of(new BlockPos(chunkPos.getMinBlockX(), chunk.getMinBuildHeight(), chunkPos.getMinBlockZ()));
        for (StructureSet set : structureState.possibleStructureSets()) {
            if (!set.placement().isStructureChunk(structureState, chunkPos.x, chunkPos.z)) continue;
            for (StructureSet.StructureSelectionEntry entry : set.structures()) {
                Structure structure = entry.structure().value();
                StructureStart existing = structureManager.getStartForStructure(section, structure, chunk);
                int references = existing != null ? existing.getReferences() : 0;
                StructureStart start = structure.generate(registryAccess, this, structureState.biomeSource(), structureState.randomState(), structureTemplateManager,
                        structureState.getLevelSeed(), chunkPos, references, chunk, structure.biomes()::contains);
                if (start.isValid()) {
                    structureManager.setStartForStructure(section, structure, start, chunk);
                    break;
                }
            }
        }
    }

    /** Places, step by step, every structure start that covers this chunk (features are not run here). */
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        ChunkPos chunkPos = chunk.getPos();
        BoundingBox box = new BoundingBox(chunkPos.getMinBlockX(), level.getMinBuildHeight(), chunkPos.getMinBlockZ(),
                chunkPos.getMaxBlockX(), level.getMaxBuildHeight() - 1, chunkPos.getMaxBlockZ());
        RandomSource random = RandomSource.create(level.getSeed() ^ chunkPos.toLong());
        var structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
            for (StructureStart start : structureManager.startsForStructure(chunkPos, s -> s.step() == step)) {
                level.setCurrentlyGenerating(() -> "Structure " + structures.getKey(start.getStructure()));
                start.placeInChunk(level, structureManager, this, random, box, chunkPos);
            }
        }
        level.setCurrentlyGenerating(null);
    }
}
