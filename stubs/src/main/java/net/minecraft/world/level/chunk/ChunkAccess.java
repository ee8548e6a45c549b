// Stand-in for Minecraft's ChunkAccess: a 16-wide column storing written block states over a base terrain, plus block entities.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public abstract class ChunkAccess implements BlockGetter, StructureAccess {
    protected final ChunkPos chunkPos;
    protected final LevelHeightAccessor levelHeightAccessor;
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    // Block states written into this chunk (keyed by BlockPos.asLong); unwritten positions show the base terrain.
    protected final Map<Long, BlockState> states = new HashMap<>();
    private volatile boolean unsaved;

    protected ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor levelHeightAccessor) {
        this.chunkPos = chunkPos;
        this.levelHeightAccessor = levelHeightAccessor;
    }

    @Override
    public ChunkPos getPos() {
        return chunkPos;
    }

    protected BlockState getBaseState(int x, int y, int z) {
        return Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state;
        synchronized (states) {
            state = states.get(pos.asLong());
        }
        return state != null ? state : getBaseState(pos.getX(), pos.getY(), pos.getZ());
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /** Stores the state; returns the previous state, or null when nothing changed. */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        BlockState old = getBlockState(pos);
        if (old == state) return null;
        synchronized (states) {
            states.put(pos.asLong(), state);
        }
        unsaved = true;
        return old;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        synchronized (blockEntities) {
            blockEntities.put(blockEntity.getBlockPos().immutable(), blockEntity);
        }
        blockEntity.clearRemoved();
        unsaved = true;
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed;
        synchronized (blockEntities) {
            removed = blockEntities.remove(pos);
        }
        if (removed != null) removed.setRemoved();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        synchronized (blockEntities) {
            return blockEntities.get(pos);
        }
    }

    public Set<BlockPos> getBlockEntitiesPos() {
        synchronized (blockEntities) {
            return Set.copyOf(blockEntities.keySet());
        }
    }

    public boolean isUnsaved() {
        return unsaved;
    }

    public void setUnsaved(boolean unsaved) {
        this.unsaved = unsaved;
    }

    @Override
    public int getMinBuildHeight() {
        return levelHeightAccessor.getMinBuildHeight();
    }

    @Override
    public int getHeight() {
        return levelHeightAccessor.getHeight();
    }
}
