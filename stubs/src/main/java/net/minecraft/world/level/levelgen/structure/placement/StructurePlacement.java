// Stand-in for Minecraft's StructurePlacement: decides which chunks may start a structure set.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.world.level.chunk.*;

public abstract class StructurePlacement {
    public abstract boolean isStructureChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ);
}
