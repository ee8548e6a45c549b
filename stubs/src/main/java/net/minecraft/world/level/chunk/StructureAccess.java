// Stand-in for Minecraft's StructureAccess: a chunk that holds structure starts and references.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.*;

public interface StructureAccess {
    ChunkPos getPos();
}
