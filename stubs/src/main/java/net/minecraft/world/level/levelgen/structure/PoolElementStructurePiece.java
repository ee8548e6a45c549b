// Stand-in for Minecraft's PoolElementStructurePiece: a jigsaw piece naming its pool element.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.structure.pieces.*;
import net.minecraft.world.level.levelgen.structure.pools.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public class PoolElementStructurePiece extends StructurePiece {
    protected final StructurePoolElement element;
    protected final Rotation rotation;

    public PoolElementStructurePiece(StructureTemplateManager structureTemplateManager, StructurePoolElement element, BlockPos position, int groundLevelDelta,
                                     Rotation rotation, BoundingBox boundingBox, LiquidSettings liquidSettings) {
        super(StructurePieceType.JIGSAW, 0, boundingBox);
        this.element = element;
        this.rotation = rotation;
    }

    public PoolElementStructurePiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(StructurePieceType.JIGSAW, tag);
        rotation = Rotation.valueOf(tag.getString("rotation"));
        element = StructurePoolElement.single(tag.getString("pool_element").replaceAll("^Single\\[Left\\[(.*)\\]\\]$", "$1")).apply(StructureTemplatePool.Projection.RIGID);
    }

    @Override protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) { tag.putString("rotation", rotation.name()); tag.putString("pool_element", element.toString()); }
    @Override public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pos) {}
    public StructurePoolElement getElement() { return element; }
    @Override public Rotation getRotation() { return rotation; }
}
