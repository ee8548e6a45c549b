// Stand-in for Create 6's DirectionalKineticBlock: a kinetic block with a FACING property (turned by Block.rotate).
package com.simibubi.create.content.kinetics.base;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

/**
 * There is no rotate override, so BlockState.rotate leaves FACING unchanged. Create's
 * DirectionalKineticBlock turns FACING with the rotation.
 */
public abstract class DirectionalKineticBlock extends KineticBlock {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public DirectionalKineticBlock(Properties properties) { super(properties); }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
}
