// Stand-in for Minecraft's ChestBlock: chests with FACING, TYPE and WATERLOGGED; block entity ChestBlockEntity; opening one unpacks its loot table.
package net.minecraft.world.level.block;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public class ChestBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HORIZONTAL_FACING;

    /**
     * The type supplier is ignored here.
     */
    public ChestBlock(BlockBehaviour.Properties p, Supplier<BlockEntityType<? extends ChestBlockEntity>> type) { super(p); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(FACING, CHEST_TYPE, WATERLOGGED); }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only unpacks the loot, whereas Minecraft opens the chest menu for the player.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof RandomizableContainerBlockEntity chest) chest.unpackLootTable(player);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
