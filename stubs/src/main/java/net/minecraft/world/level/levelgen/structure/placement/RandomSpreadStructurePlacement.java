// Stand-in for Minecraft's RandomSpreadStructurePlacement: one start chunk per spacing x spacing region, offset by a
// seeded (world seed, region, salt) legacy random in [0, spacing - separation).
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Random;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing;
    private final int separation;
    private final int salt;

    public RandomSpreadStructurePlacement(int spacing, int separation, int salt) {
        this.spacing = spacing;
        this.separation = separation;
        this.salt = salt;
    }

    public int spacing() {
        return spacing;
    }

    public int separation() {
        return separation;
    }

    public ChunkPos getPotentialStructureChunk(long seed, int chunkX, int chunkZ) {
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);
        Random random = new Random((long) regionX * 341873128712L + (long) regionZ * 132897987541L + seed + salt);
        int range = spacing - separation;
        int x = random.nextInt(range);
        int z = random.nextInt(range);
        return new ChunkPos(regionX * spacing + x, regionZ * spacing + z);
    }

    @Override
    public boolean isStructureChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        ChunkPos pos = getPotentialStructureChunk(state.getLevelSeed(), chunkX, chunkZ);
        return pos.x == chunkX && pos.z == chunkZ;
    }
}
