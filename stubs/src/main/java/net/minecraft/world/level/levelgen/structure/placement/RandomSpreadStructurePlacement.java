// Stand-in for Minecraft's RandomSpreadStructurePlacement: one start chunk per spacing-sized region.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing, separation, salt;

    public RandomSpreadStructurePlacement(int spacing, int separation, int salt) { this.spacing = spacing; this.separation = separation; this.salt = salt; }

    public int spacing() { return spacing; }

    @Override
    public boolean isStructureChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        return getPotentialStructureChunk(state.getLevelSeed(), Math.floorDiv(chunkX, spacing), Math.floorDiv(chunkZ, spacing)).equals(new ChunkPos(chunkX, chunkZ));
    }

    public ChunkPos getPotentialStructureChunk(long seed, int rx, int rz) {
        // A plain java.util.Random seeded this way picks other chunks than Minecraft, which seeds
        // its worldgen random by region and salt.
        Random random = new Random(rx * 341873128712L + rz * 132897987541L + seed + salt);
        return new ChunkPos(rx * spacing + random.nextInt(spacing - separation), rz * spacing + random.nextInt(spacing - separation));
    }
}
