// Stand-in for Minecraft's SlabBlock: slabs with TYPE and WATERLOGGED.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public class SlabBlock extends Block {
    public static final EnumProperty<SlabType> TYPE = SLAB_TYPE;

    public SlabBlock(BlockBehaviour.Properties p) { super(p); registerDefaultState(defaultBlockState().setValue(TYPE, SlabType.BOTTOM)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(TYPE, WATERLOGGED); }
}
