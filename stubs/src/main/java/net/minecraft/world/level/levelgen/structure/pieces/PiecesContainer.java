// Stand-in for Minecraft's PiecesContainer: the immutable piece list of a start, saved as a list of piece tags.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> pieces) {
    public PiecesContainer(List<StructurePiece> pieces) {
        this.pieces = List.copyOf(pieces);
    }

    public boolean isEmpty() {
        return pieces.isEmpty();
    }

    public boolean isInsidePiece(BlockPos pos) {
        for (StructurePiece piece : pieces) {
            if (piece.getBoundingBox().isInside(pos)) return true;
        }
        return false;
    }

    public BoundingBox calculateBoundingBox() {
        return StructurePiece.createBoundingBox(pieces.stream());
    }

    public Tag save(StructurePieceSerializationContext context) {
        ListTag list = new ListTag();
        for (StructurePiece piece : pieces) list.add(piece.createTag(context));
        return list;
    }

    public static PiecesContainer load(ListTag tag, StructurePieceSerializationContext context) {
        List<StructurePiece> pieces = new ArrayList<>();
        for (int i = 0; i < tag.size(); i++) {
            CompoundTag pieceTag = tag.getCompound(i);
            ResourceLocation id = ResourceLocation.parse(pieceTag.getString("id"));
            StructurePieceType type = BuiltInRegistries.STRUCTURE_PIECE.get(id);
            if (type == null) throw new IllegalStateException("Unrecognized structure piece id: " + id);
            pieces.add(type.load(context, pieceTag));
        }
        return new PiecesContainer(pieces);
    }
}
