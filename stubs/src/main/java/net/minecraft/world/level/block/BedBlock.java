// Stand-in for Minecraft's BedBlock: beds with FACING, PART and OCCUPIED.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public class BedBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public BedBlock(BlockBehaviour.Properties p) { super(p); registerDefaultState(defaultBlockState().setValue(BED_PART, BedPart.FOOT)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(FACING, BED_PART, OCCUPIED); }
    /**
     * Returns null here, while Minecraft's BedBlock creates a BedBlockEntity.
     */
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }
}
