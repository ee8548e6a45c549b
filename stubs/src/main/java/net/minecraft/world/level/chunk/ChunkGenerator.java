// Stand-in for Minecraft's ChunkGenerator: terrain from a settable height function (a level sets its seed's Climate.Sampler terrain; default flat at 64, sea 63); starts and places structures.
package net.minecraft.world.level.chunk;

import java.util.function.*;
import net.minecraft.core.*;
import com.mojang.datafixers.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.placement.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public class ChunkGenerator {
    protected final BiomeSource biomeSource;
    private volatile IntBinaryOperator heightFunction = (x, z) -> 64;

    public ChunkGenerator(BiomeSource biomeSource) { this.biomeSource = biomeSource; }
    public void setHeightFunction(IntBinaryOperator heightFunction) { this.heightFunction = heightFunction; }
    public BiomeSource getBiomeSource() { return biomeSource; }
    public int getSeaLevel() { return 63; }
    public int getMinY() { return -64; }
    public int getGenDepth() { return 384; }
    private int ground(int x, int z) { return Math.clamp(heightFunction.applyAsInt(x, z), getMinY(), getMinY() + getGenDepth()); }

    public BlockState getBaseState(int x, int y, int z) {
        int ground = ground(x, z);
        Block b = y < getMinY() || y >= getMinY() + getGenDepth() ? Blocks.AIR : y == ground - 1 && ground >= getSeaLevel() ? Blocks.GRASS_BLOCK
            : y < ground ? (y >= ground - 4 ? Blocks.DIRT : Blocks.STONE) : y < getSeaLevel() ? Blocks.WATER : Blocks.AIR;
        return b.defaultBlockState();
    }

    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return type.isOpaque().test(Blocks.WATER.defaultBlockState()) ? Math.max(ground(x, z), getSeaLevel()) : ground(x, z);
    }

    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) { return getBaseHeight(x, z, type, level, random) - 1; }

    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
        BlockState[] column = new BlockState[getGenDepth()];
        for (int i = 0; i < column.length; i++) column[i] = getBaseState(x, getMinY() + i, z);
        return new NoiseColumn(getMinY(), column);
    }

    public void createStructures(RegistryAccess registryAccess, ChunkGeneratorStructureState state, StructureManager structureManager, ChunkAccess chunk, StructureTemplateManager templates) {
        ChunkPos pos = chunk.getPos();
        for (StructureSet set : state.possibleStructureSets()) {
            if (!set.placement().isStructureChunk(state, pos.x, pos.z)) continue;
            for (StructureSet.StructureSelectionEntry entry : set.structures()) {
                Structure structure = entry.structure().value();
                StructureStart start = structure.generate(registryAccess, this, state.biomeSource(), state.randomState(), templates, state.getLevelSeed(), pos, 0, chunk, structure.biomes()::contains);
                if (start.isValid()) { structureManager.setStartForStructure(SectionPos.of(new BlockPos(pos.getMinBlockX(), 0, pos.getMinBlockZ())), structure, start, chunk); break; }
            }
        }
    }

    /** Vanilla's /locate search: rings of spread regions around pos; the nearest start chunk's corner found in the first ring holding one. */
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures, BlockPos pos, int searchRadius, boolean skipKnownStructures) {
        ChunkGeneratorStructureState state = level.getChunkSource().getGeneratorState();
        Pair<BlockPos, Holder<Structure>> best = null;
        for (int k = 0; k <= searchRadius && best == null; k++) {
            for (StructureSet set : state.possibleStructureSets()) {
                if (!(set.placement() instanceof RandomSpreadStructurePlacement spread)) continue;
                int ox = Math.floorDiv(pos.getX() >> 4, spread.spacing()), oz = Math.floorDiv(pos.getZ() >> 4, spread.spacing());
                for (int rx = ox - k; rx <= ox + k; rx++) for (int rz = oz - k; rz <= oz + k; rz++) {
                    if (Math.abs(rx - ox) != k && Math.abs(rz - oz) != k) continue;
                    ChunkPos chunk = spread.getPotentialStructureChunk(state.getLevelSeed(), rx, rz);
                    for (StructureSet.StructureSelectionEntry entry : set.structures()) {
                        if (!structures.contains(entry.structure())) continue;
                        Structure structure = entry.structure().value();
                        if (!structure.generate(level.registryAccess(), this, biomeSource, state.randomState(), level.getServer().getStructureManager(), state.getLevelSeed(), chunk, 0, level, structure.biomes()::contains).isValid()) continue;
                        BlockPos at = new BlockPos(chunk.getMinBlockX(), 0, chunk.getMinBlockZ());
                        if (best == null || at.distSqr(pos) < best.getFirst().distSqr(pos)) best = Pair.of(at, entry.structure());
                    }
                }
            }
        }
        return best;
    }

    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        ChunkPos pos = chunk.getPos();
        BoundingBox box = new BoundingBox(pos.getMinBlockX(), level.getMinBuildHeight(), pos.getMinBlockZ(), pos.getMaxBlockX(), level.getMaxBuildHeight() - 1, pos.getMaxBlockZ());
        RandomSource random = RandomSource.create(level.getSeed() ^ pos.toLong());
        var structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
            for (StructureStart start : structureManager.startsForStructure(pos, s -> s.step() == step)) {
                level.setCurrentlyGenerating(() -> "Structure " + structures.getKey(start.getStructure()));
                start.placeInChunk(level, structureManager, this, random, box, pos);
            }
        }
        level.setCurrentlyGenerating(null);
    }
}
