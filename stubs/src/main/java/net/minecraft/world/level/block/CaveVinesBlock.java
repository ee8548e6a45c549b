// Stand-in for Minecraft's CaveVinesBlock: the tip of cave vines (AGE, BERRIES).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public class CaveVinesBlock extends Block implements CaveVines {
    public CaveVinesBlock(BlockBehaviour.Properties p) { super(p); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(AGE_25, BERRIES); }
}
