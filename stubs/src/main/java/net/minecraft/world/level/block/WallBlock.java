// Stand-in for Minecraft's WallBlock: walls with UP, four WallSide sides and WATERLOGGED.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public class WallBlock extends Block {
    public WallBlock(BlockBehaviour.Properties p) { super(p); registerDefaultState(defaultBlockState().setValue(UP, true)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(UP, NORTH_WALL, EAST_WALL, SOUTH_WALL, WEST_WALL, WATERLOGGED); }
}
