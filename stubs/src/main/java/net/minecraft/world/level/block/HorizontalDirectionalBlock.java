// Stand-in for Minecraft's HorizontalDirectionalBlock: a block facing one horizontal direction.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public abstract class HorizontalDirectionalBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public HorizontalDirectionalBlock(BlockBehaviour.Properties p) { super(p); }
}
