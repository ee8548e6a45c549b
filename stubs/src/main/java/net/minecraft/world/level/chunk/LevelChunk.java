// Stand-in for Minecraft's LevelChunk: a Level's chunk; block entities follow their blocks.
package net.minecraft.world.level.chunk;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) { super(pos, level); this.level = level; }
    @Override protected BlockState getBaseState(int x, int y, int z) { return level.getBaseState(x, y, z); }

    @Override
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        // No heightmap update or onRemove/onPlace calls here, unlike Minecraft's LevelChunk, which
        // passes isMoving to them.
        BlockState old = super.setBlockState(pos, state, isMoving);
        if (old == null) return null;
        BlockEntity existing = getBlockEntity(pos);
        if (existing != null && (old.getBlock() != state.getBlock() || !state.hasBlockEntity())) { removeBlockEntity(pos); existing = null; }
        if (existing != null) existing.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock b && (existing = b.newBlockEntity(pos.immutable(), state)) != null) setBlockEntity(existing);
        return old;
    }

    @Override public void setBlockEntity(BlockEntity blockEntity) { blockEntity.setLevel(level); super.setBlockEntity(blockEntity); }
}
