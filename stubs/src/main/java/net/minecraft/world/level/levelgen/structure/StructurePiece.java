// Stand-in for Minecraft's StructurePiece: a boxed part of a structure start, saved to NBT with its piece type id.
package net.minecraft.world.level.levelgen.structure;

import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.structure.pieces.*;

public abstract class StructurePiece {
    protected BoundingBox boundingBox;
    protected int genDepth;
    private final StructurePieceType type;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) { this.type = type; this.genDepth = genDepth; this.boundingBox = boundingBox; }

    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.getInt("GD"), null);
        int[] b = tag.getIntArray("BB");
        boundingBox = new BoundingBox(b[0], b[1], b[2], b[3], b[4], b[5]);
    }

    public static BoundingBox createBoundingBox(Stream<StructurePiece> pieces) {
        return pieces.map(p -> p.getBoundingBox().inflatedBy(0)).reduce(BoundingBox::encapsulate).orElseThrow(() -> new IllegalStateException("Unable to calculate boundingbox without pieces"));
    }

    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.STRUCTURE_PIECE.getKey(type).toString());
        tag.put("BB", new IntArrayTag(new int[]{boundingBox.minX(), boundingBox.minY(), boundingBox.minZ(), boundingBox.maxX(), boundingBox.maxY(), boundingBox.maxZ()}));
        // No orientation is written, while Minecraft saves the piece's orientation as "O" next to
        // the box and depth.
        tag.putInt("GD", genDepth);
        addAdditionalSaveData(context, tag);
        return tag;
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);
    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pos);
    public BoundingBox getBoundingBox() { return boundingBox; }
    /**
     * Always NONE here, while Minecraft returns the rotation the piece was given.
     */
    public Rotation getRotation() { return Rotation.NONE; }
}
