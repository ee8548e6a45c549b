// Stand-in for Minecraft's StructureAccess: a chunk that structure starts and references are recorded against.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public interface StructureAccess {
    ChunkPos getPos();
}
