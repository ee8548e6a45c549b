// Stand-in for Minecraft's FenceBlock: fences with four side connections and WATERLOGGED.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public class FenceBlock extends Block {
    public FenceBlock(BlockBehaviour.Properties p) { super(p); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(NORTH, EAST, SOUTH, WEST, WATERLOGGED); }
}
