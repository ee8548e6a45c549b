// Stand-in for Minecraft's FenceGateBlock: fence gates with FACING, OPEN, POWERED and IN_WALL.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public class FenceGateBlock extends HorizontalDirectionalBlock {
    public FenceGateBlock(BlockBehaviour.Properties p) { super(p); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(FACING, OPEN, POWERED, IN_WALL); }
}
