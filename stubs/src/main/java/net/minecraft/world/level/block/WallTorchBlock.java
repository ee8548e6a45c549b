// Stand-in for Minecraft's WallTorchBlock: wall torches with FACING.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

/**
 * Unlike Minecraft, no wall support check exists: canSurvive stays true.
 */
public class WallTorchBlock extends Block {
    public static final DirectionProperty FACING = HORIZONTAL_FACING;

    public WallTorchBlock(BlockBehaviour.Properties p) { super(p); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(FACING); }
}
