// Stand-in for Minecraft's StructurePieceType: loads a piece from its saved tag.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.levelgen.structure.*;

public interface StructurePieceType {
    StructurePieceType JIGSAW = Registry.register(BuiltInRegistries.STRUCTURE_PIECE, "jigsaw", (StructurePieceType) PoolElementStructurePiece::new);

    StructurePiece load(StructurePieceSerializationContext context, CompoundTag tag);
}
