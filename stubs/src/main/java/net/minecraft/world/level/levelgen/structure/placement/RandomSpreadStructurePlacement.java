// Stand-in for Minecraft's RandomSpreadStructurePlacement: one start chunk per spacing-sized region.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.*;
import net.minecraft.world.level.chunk.*;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing, separation, salt;

    public RandomSpreadStructurePlacement(int spacing, int separation, int salt) { this.spacing = spacing; this.separation = separation; this.salt = salt; }

    @Override
    public boolean isStructureChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        int rx = Math.floorDiv(chunkX, spacing), rz = Math.floorDiv(chunkZ, spacing);
        Random random = new Random(rx * 341873128712L + rz * 132897987541L + state.getLevelSeed() + salt);
        return rx * spacing + random.nextInt(spacing - separation) == chunkX && rz * spacing + random.nextInt(spacing - separation) == chunkZ;
    }
}
