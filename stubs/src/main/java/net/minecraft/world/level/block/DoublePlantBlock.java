// Stand-in for Minecraft's DoublePlantBlock: two-block plants with HALF.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public class DoublePlantBlock extends Block {
    public DoublePlantBlock(BlockBehaviour.Properties p) { super(p); registerDefaultState(defaultBlockState().setValue(DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(DOUBLE_BLOCK_HALF); }
}
