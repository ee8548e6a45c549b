// Stand-in for Minecraft's SculkVeinBlock: a multiface block with WATERLOGGED.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public class SculkVeinBlock extends MultifaceBlock {
    public SculkVeinBlock(BlockBehaviour.Properties p) { super(p); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { super.createBlockStateDefinition(b); b.add(WATERLOGGED); }
}
