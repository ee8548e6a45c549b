// Stand-in for Minecraft's VineBlock: vines with UP and four side faces.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public class VineBlock extends Block {
    public VineBlock(BlockBehaviour.Properties p) { super(p); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(UP, NORTH, EAST, SOUTH, WEST); }
}
