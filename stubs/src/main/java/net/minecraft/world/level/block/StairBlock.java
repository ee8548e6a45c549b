// Stand-in for Minecraft's StairBlock: stairs with FACING, HALF, SHAPE and WATERLOGGED.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public class StairBlock extends Block {
    public static final DirectionProperty FACING = HORIZONTAL_FACING;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    /**
     * The baseState is ignored, whereas Minecraft's StairBlock keeps it to borrow that block's
     * behaviour.
     */
    public StairBlock(BlockState baseState, BlockBehaviour.Properties p) { super(p); registerDefaultState(defaultBlockState().setValue(HALF, Half.BOTTOM)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(FACING, HALF, STAIRS_SHAPE, WATERLOGGED); }
}
