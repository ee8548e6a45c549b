// Stand-in for Minecraft's CeilingHangingSignBlock: hanging signs (ROTATION, ATTACHED, WATERLOGGED).
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public class CeilingHangingSignBlock extends BaseEntityBlock {
    public static final IntegerProperty ROTATION = ROTATION_16;

    /**
     * Takes no WoodType here, unlike Minecraft's constructor.
     */
    public CeilingHangingSignBlock(BlockBehaviour.Properties p) { super(p); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(ROTATION, ATTACHED, WATERLOGGED); }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HangingSignBlockEntity(pos, state); }
}
