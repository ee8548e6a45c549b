// Stand-in for Minecraft's LevelChunk: a level's chunk; base terrain from the level, block entities created and removed with their blocks.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    protected BlockState getBaseState(int x, int y, int z) {
        return level.getBaseState(x, y, z);
    }

    @Override
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        BlockState old = super.setBlockState(pos, state, isMoving);
        if (old == null) return null;
        BlockEntity existing = getBlockEntity(pos);
        if (existing != null && (old.getBlock() != state.getBlock() || !state.hasBlockEntity())) {
            removeBlockEntity(pos);
            existing = null;
        }
        if (existing != null) {
            existing.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(pos.immutable(), state);
            if (created != null) setBlockEntity(created);
        }
        return old;
    }

    @Override
    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(level);
        super.setBlockEntity(blockEntity);
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        synchronized (blockEntities) {
            return new HashMap<>(blockEntities);
        }
    }
}
