// Stand-in for Minecraft's ChunkAccess: written block states over a base terrain, plus block entities.
package net.minecraft.world.level.chunk;

import java.util.*;
import java.util.concurrent.*;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.*;

public abstract class ChunkAccess implements BlockGetter, StructureAccess {
    protected final ChunkPos chunkPos;
    protected final LevelHeightAccessor levelHeightAccessor;
    protected final Map<BlockPos, BlockEntity> blockEntities = new ConcurrentHashMap<>();
    protected final Map<Long, BlockState> states = new ConcurrentHashMap<>();

    protected ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor levelHeightAccessor) { this.chunkPos = chunkPos; this.levelHeightAccessor = levelHeightAccessor; }
    @Override public ChunkPos getPos() { return chunkPos; }
    protected BlockState getBaseState(int x, int y, int z) { return Blocks.AIR.defaultBlockState(); }
    @Override public BlockState getBlockState(BlockPos pos) { BlockState s = states.get(pos.asLong()); return s != null ? s : getBaseState(pos.getX(), pos.getY(), pos.getZ()); }
    @Override public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        BlockState old = getBlockState(pos);
        if (old == state) return null;
        states.put(pos.asLong(), state);
        return old;
    }

    /**
     * Unlike Minecraft's LevelChunk, the block's state isn't checked and a replaced entity isn't
     * marked removed.
     */
    public void setBlockEntity(BlockEntity blockEntity) { blockEntities.put(blockEntity.getBlockPos().immutable(), blockEntity); blockEntity.clearRemoved(); }
    public void removeBlockEntity(BlockPos pos) { BlockEntity removed = blockEntities.remove(pos); if (removed != null) removed.setRemoved(); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    @Override public int getMinBuildHeight() { return levelHeightAccessor.getMinBuildHeight(); }
    @Override public int getHeight() { return levelHeightAccessor.getHeight(); }
}
