// Stand-in for Create 6's WaterWheelBlock (create:water_wheel): a directional kinetic block with a WaterWheelBlockEntity.
package com.simibubi.create.content.kinetics.waterwheel;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WaterWheelBlock extends DirectionalKineticBlock implements EntityBlock {
    public WaterWheelBlock(Properties properties) { super(properties); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return AllBlocks.WATER_WHEEL_ENTITY.create(pos, state); }
}
