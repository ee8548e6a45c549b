// Stand-in for Waystones' WaystoneBlockBase: a two-block waystone (FACING, HALF, ORIGIN) whose halves both carry a block entity;
// using it shows the waystone's name (the title of its selection screen) on the action bar.
package net.blay09.mods.waystones.block;

import net.blay09.mods.waystones.api.WaystoneOrigin;
import net.blay09.mods.waystones.block.entity.WaystoneBlockEntityBase;
import net.minecraft.core.*;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public abstract class WaystoneBlockBase extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    public static final EnumProperty<WaystoneOrigin> ORIGIN = EnumProperty.create("origin", WaystoneOrigin.class);

    protected WaystoneBlockBase(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH)
                .setValue(HALF, DoubleBlockHalf.LOWER).setValue(ORIGIN, WaystoneOrigin.UNKNOWN));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, HALF, ORIGIN); }

    /**
     * Waystones opens the waystone selection menu here, and activates the waystone on first use,
     * while this stub only shows the waystone's name on the action bar.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos) instanceof WaystoneBlockEntityBase be) || be.getWaystone() == null) return InteractionResult.PASS;
        if (!level.isClientSide) player.displayClientMessage(be.getWaystone().getName(), true);
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new WaystoneBlockEntityBase(pos, state); }
}
