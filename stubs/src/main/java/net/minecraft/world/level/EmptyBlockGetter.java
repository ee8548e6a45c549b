// Stand-in for Minecraft's EmptyBlockGetter: a getter where everything is air.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.*;

public enum EmptyBlockGetter implements BlockGetter {
    INSTANCE;

    @Override public BlockEntity getBlockEntity(BlockPos pos) { return null; }
    @Override public BlockState getBlockState(BlockPos pos) { return Blocks.AIR.defaultBlockState(); }
    @Override public FluidState getFluidState(BlockPos pos) { return Fluids.EMPTY.defaultFluidState(); }
    @Override public int getMinBuildHeight() { return 0; }
    @Override public int getHeight() { return 0; }
}
