// Stand-in for Minecraft's BlockGetter: read access to block states, fluids and block entities.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.*;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity getBlockEntity(BlockPos pos);
    BlockState getBlockState(BlockPos pos);
    FluidState getFluidState(BlockPos pos);
    default int getLightEmission(BlockPos pos) { return getBlockState(pos).getLightEmission(); }
}
