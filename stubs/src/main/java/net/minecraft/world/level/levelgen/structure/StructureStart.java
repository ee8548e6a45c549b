// Stand-in for Minecraft's StructureStart: a structure's pieces; places those touching a chunk.
package net.minecraft.world.level.levelgen.structure;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.structure.pieces.*;

public final class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));
    private final Structure structure;
    private final PiecesContainer pieceContainer;
    private final ChunkPos chunkPos;
    private final int references;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieceContainer) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.references = references;
        this.pieceContainer = pieceContainer;
    }

    public BoundingBox getBoundingBox() { return pieceContainer.calculateBoundingBox(); }

    public void placeInChunk(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunkPos) {
        if (!isValid()) return;
        BoundingBox first = getPieces().get(0).boundingBox;
        BlockPos pivot = new BlockPos(first.getCenter().getX(), first.minY(), first.getCenter().getZ());
        // Minecraft then calls the structure's afterPlace with the start's bounding box and
        // pieces, while this stub stops after the pieces.
        for (StructurePiece piece : getPieces()) if (piece.getBoundingBox().intersects(box)) piece.postProcess(level, structureManager, generator, random, box, chunkPos, pivot);
    }

    public boolean isValid() { return !pieceContainer.isEmpty(); }
    public ChunkPos getChunkPos() { return chunkPos; }
    public int getReferences() { return references; }
    public Structure getStructure() { return structure; }
    public List<StructurePiece> getPieces() { return pieceContainer.pieces(); }
}
