// Stand-in for Minecraft's ServerPlayerGameMode: the player's game type and the server-side use/break flow with NeoForge's interaction events.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    private BlockPos destroyPos;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public boolean changeGameModeForPlayer(GameType gameModeForPlayer) {
        if (gameModeForPlayer == this.gameModeForPlayer) return false;
        this.gameModeForPlayer = gameModeForPlayer;
        gameModeForPlayer.updatePlayerAbilities(player.getAbilities());
        return true;
    }

    public GameType getGameModeForPlayer() { return gameModeForPlayer; }

    public boolean isCreative() { return gameModeForPlayer == GameType.CREATIVE; }

    public void handleBlockBreakAction(BlockPos pos, ServerboundPlayerActionPacket.Action action, Direction face, int maxBuildHeight, int sequence) {
        PlayerInteractEvent.LeftClickBlock.Action step = switch (action) {
            case START_DESTROY_BLOCK -> PlayerInteractEvent.LeftClickBlock.Action.START;
            case STOP_DESTROY_BLOCK -> PlayerInteractEvent.LeftClickBlock.Action.STOP;
            case ABORT_DESTROY_BLOCK -> PlayerInteractEvent.LeftClickBlock.Action.ABORT;
            default -> null;
        };
        if (step == null || pos.getY() >= maxBuildHeight) return;
        boolean cancelled = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, face, step)).isCanceled();
        // A creative START, or a STOP at the position of the last START that was not cancelled,
        // breaks the block; unlike Minecraft, no mining progress, tool speed or reach is checked,
        // and the sequence number is never acknowledged.
        if (!cancelled && (step == PlayerInteractEvent.LeftClickBlock.Action.START && isCreative()
                || step == PlayerInteractEvent.LeftClickBlock.Action.STOP && pos.equals(destroyPos))) destroyBlock(pos);
        destroyPos = !cancelled && step == PlayerInteractEvent.LeftClickBlock.Action.START ? pos.immutable() : null;
    }

    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        // Adventure and spectator players can never break a block here, whereas Minecraft lets
        // adventure players break blocks their held tool allows.
        if (state.isAir() || gameModeForPlayer.isBlockPlacingRestricted()) return false;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        return level.destroyBlock(pos, !isCreative(), player);
    }

    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return event.getCancellationResult();
        // No item cooldown is checked, unlike Minecraft, which passes while the item is cooling
        // down.
        int count = stack.getCount();
        InteractionResultHolder<ItemStack> holder = stack.use(level, player, hand);
        ItemStack result = holder.getObject();
        if ((result != stack || result.getCount() != count) && holder.getResult() != InteractionResult.FAIL) {
            player.setItemInHand(hand, result.isEmpty() ? ItemStack.EMPTY : result);
        }
        return holder.getResult();
    }

    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
        BlockState state = level.getBlockState(hitResult.getBlockPos());
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hitResult.getBlockPos(), hitResult);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return event.getCancellationResult();
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        if (!(player.isSecondaryUseActive() && holding)) {
            ItemInteractionResult r = state.useItemOn(player.getItemInHand(hand), level, player, hand, hitResult);
            if (r.consumesAction()) return r.result();
            if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult plain = state.useWithoutItem(level, player, hitResult);
                if (plain.consumesAction()) return plain;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResult result = stack.useOn(new UseOnContext(player, hand, hitResult));
        if (isCreative()) stack.setCount(count);
        return result;
    }
}
