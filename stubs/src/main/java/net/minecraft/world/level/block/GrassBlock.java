// Stand-in for Minecraft's GrassBlock: grass blocks with SNOWY.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public class GrassBlock extends Block {
    public GrassBlock(BlockBehaviour.Properties p) { super(p); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(SNOWY); }
}
