// Stand-in for Minecraft's StructurePiece: a boxed part of a structure, saved as {id, BB, O, GD, ...} and placed per chunk.
package net.minecraft.world.level.levelgen.structure;

import java.util.Iterator;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    protected BoundingBox boundingBox;
    protected int genDepth;
    private Direction orientation;
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;
    private final StructurePieceType type;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.type = type;
        this.genDepth = genDepth;
        this.boundingBox = boundingBox;
    }

    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.getInt("GD"), boxFromTag(tag.getIntArray("BB")));
        int o = tag.getInt("O");
        setOrientation(o == -1 ? null : Direction.from2DDataValue(o));
    }

    private static BoundingBox boxFromTag(int[] bb) {
        return bb.length == 6 ? new BoundingBox(bb[0], bb[1], bb[2], bb[3], bb[4], bb[5]) : new BoundingBox(0, 0, 0, 0, 0, 0);
    }

    public static BoundingBox createBoundingBox(Stream<StructurePiece> pieces) {
        Iterator<StructurePiece> it = pieces.iterator();
        if (!it.hasNext()) throw new IllegalStateException("Unable to calculate boundingbox without pieces");
        BoundingBox box = it.next().getBoundingBox();
        BoundingBox out = new BoundingBox(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ());
        while (it.hasNext()) out.encapsulate(it.next().getBoundingBox());
        return out;
    }

    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.STRUCTURE_PIECE.getKey(type).toString());
        tag.put("BB", new IntArrayTag(new int[]{boundingBox.minX(), boundingBox.minY(), boundingBox.minZ(), boundingBox.maxX(), boundingBox.maxY(), boundingBox.maxZ()}));
        tag.putInt("O", orientation == null ? -1 : orientation.get2DDataValue());
        tag.putInt("GD", genDepth);
        addAdditionalSaveData(context, tag);
        return tag;
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pos);

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public int getGenDepth() {
        return genDepth;
    }

    public void setGenDepth(int genDepth) {
        this.genDepth = genDepth;
    }

    public boolean isCloseToChunk(ChunkPos chunkPos, int distance) {
        int x = chunkPos.getMinBlockX();
        int z = chunkPos.getMinBlockZ();
        return boundingBox.intersects(x - distance, z - distance, x + 15 + distance, z + 15 + distance);
    }

    public BlockPos getLocatorPosition() {
        return new BlockPos(boundingBox.getCenter());
    }

    public void move(int x, int y, int z) {
        boundingBox.move(x, y, z);
    }

    public Direction getOrientation() {
        return orientation;
    }

    public void setOrientation(Direction orientation) {
        this.orientation = orientation;
        if (orientation == null) {
            rotation = Rotation.NONE;
            mirror = Mirror.NONE;
        } else {
            switch (orientation) {
                case SOUTH -> { mirror = Mirror.LEFT_RIGHT; rotation = Rotation.NONE; }
                case WEST -> { mirror = Mirror.LEFT_RIGHT; rotation = Rotation.CLOCKWISE_90; }
                case EAST -> { mirror = Mirror.NONE; rotation = Rotation.CLOCKWISE_90; }
                default -> { mirror = Mirror.NONE; rotation = Rotation.NONE; }
            }
        }
    }

    public Rotation getRotation() {
        return rotation;
    }

    public Mirror getMirror() {
        return mirror;
    }

    public StructurePieceType getType() {
        return type;
    }
}
