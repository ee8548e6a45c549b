// Stand-in for Minecraft's StructureBlock: structure blocks with MODE.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

/**
 * No block entity here, unlike Minecraft's StructureBlockEntity.
 */
public class StructureBlock extends Block {
    public StructureBlock(BlockBehaviour.Properties p) { super(p); registerDefaultState(defaultBlockState().setValue(STRUCTUREBLOCK_MODE, StructureMode.LOAD)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(STRUCTUREBLOCK_MODE); }
}
