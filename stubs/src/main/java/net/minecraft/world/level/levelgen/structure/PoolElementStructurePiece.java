// Stand-in for Minecraft's PoolElementStructurePiece: a jigsaw piece naming its pool element; its element is a plain plaza:
// a grass floor on the box's bottom layer, air above, and 3 villagers at the centre.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.structure.pieces.*;
import net.minecraft.world.level.levelgen.structure.pools.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public class PoolElementStructurePiece extends StructurePiece {
    protected final StructurePoolElement element;
    protected final Rotation rotation;

    /**
     * The template manager, position, ground-level delta and liquid settings are dropped here,
     * while Minecraft keeps them to place the element.
     */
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

    /**
     * Only rotation and the element's string form are saved, while Minecraft also stores position,
     * ground delta and junctions.
     */
    @Override protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) { tag.putString("rotation", rotation.name()); tag.putString("pool_element", element.toString()); }
    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
        BoundingBox b = boundingBox;
        // Minecraft places the pool element's template here, while this stub fills the box
        // instead.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(Math.max(b.minX(), box.minX()), b.minY(), Math.max(b.minZ(), box.minZ())), new BlockPos(Math.min(b.maxX(), box.maxX()), b.maxY(), Math.min(b.maxZ(), box.maxZ()))))
            level.setBlock(p, (p.getY() == b.minY() ? Blocks.GRASS_BLOCK : Blocks.AIR).defaultBlockState(), 2);
        BlockPos c = new BlockPos(b.getCenter().getX(), b.minY() + 1, b.getCenter().getZ());
        for (int i = -1; box.isInside(c) && i <= 1; i++) {
            Entity villager = EntityType.VILLAGER.create(level.getLevel());
            villager.moveTo(c.getX() + i * 2 + 0.5, c.getY(), c.getZ() + 0.5, 0.0F, 0.0F);
            level.addFreshEntity(villager);
        }
    }
    public StructurePoolElement getElement() { return element; }
    @Override public Rotation getRotation() { return rotation; }
}
