// Stand-in for Minecraft's PiecesContainer: the immutable piece list of a structure start.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.*;
import net.minecraft.world.level.levelgen.structure.*;

public record PiecesContainer(List<StructurePiece> pieces) {
    public PiecesContainer { pieces = List.copyOf(pieces); }
    public boolean isEmpty() { return pieces.isEmpty(); }
    public BoundingBox calculateBoundingBox() { return StructurePiece.createBoundingBox(pieces.stream()); }
}
