// Stand-in for Minecraft's LadderBlock: ladders with FACING and WATERLOGGED.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public class LadderBlock extends Block {
    public static final DirectionProperty FACING = HORIZONTAL_FACING;

    public LadderBlock(BlockBehaviour.Properties p) { super(p); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(FACING, WATERLOGGED); }
}
