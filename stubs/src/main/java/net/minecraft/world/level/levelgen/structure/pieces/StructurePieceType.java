// Stand-in for Minecraft's StructurePieceType: loads a piece from its saved tag (vanilla jigsaw pieces registered here).
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public interface StructurePieceType {
    StructurePieceType JIGSAW = Registry.register(BuiltInRegistries.STRUCTURE_PIECE, "jigsaw", (StructurePieceType) PoolElementStructurePiece::new);

    StructurePiece load(StructurePieceSerializationContext context, CompoundTag tag);
}
