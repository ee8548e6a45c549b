/*
 * Awakens the player's JAI companion when this single-stack, always-glinting scroll is used. The
 * client only reports success, and the server does the real work by calling Jai.awaken. On a first
 * awakening the server plays two sounds, sends two chat lines and uses up the scroll. If JAI is
 * already awake, the player sees a grey action-bar note and keeps the scroll.
 */
package com.fentador.peaksandtalons.item;

import com.fentador.peaksandtalons.jai.Jai;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * The awakening key: read it once and the companion's voice appears.
 */
public class AncientScrollItem extends Item {

    public AncientScrollItem(Properties properties) {
        // The stack size is forced to one, whatever the caller's properties said.
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client returns here without touching any state, because awakening and syncing only
        // happen on the server.
        if (level.isClientSide) return InteractionResultHolder.sidedSuccess(stack, true);

        // Jai needs a ServerPlayer to store state and send packets, so any other player passes and
        // nothing changes.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.pass(stack);
        }

        // awaken changes nothing and returns false when JAI is already awake. The true flag puts
        // the note on the action bar, and fail keeps the scroll.
        if (!Jai.awaken(serverPlayer)) {
            serverPlayer.displayClientMessage(Component.literal("The runes are quiet. "
                    + Jai.name(serverPlayer) + " is already awake.").withStyle(ChatFormatting.GRAY), true);
            return InteractionResultHolder.fail(stack);
        }

        // A null player makes the sound play for everyone nearby, the reader included.
        level.playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(),
                SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 1.0F, 0.8F);
        level.playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(),
                SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 1.0F, 1.0F);

        serverPlayer.displayClientMessage(Component.literal(
                "The runes glow and fade into your mind. JAI is awake.").withStyle(ChatFormatting.GOLD), false);
        serverPlayer.displayClientMessage(Component.literal(
                "Open your inventory: JAI waits at the side. Hover an item and press R for recipes, U for uses.")
                .withStyle(ChatFormatting.YELLOW), false);

        // Instabuild players keep the scroll. For everyone else the single item shrinks to an
        // empty stack.
        if (!serverPlayer.getAbilities().instabuild) stack.shrink(1);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Faded runes speak of a voice that knows every craft.")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltip.add(Component.literal("Right-click to read and awaken JAI.").withStyle(ChatFormatting.GOLD));
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Always true, so every stack shows the enchantment glint.
        return true;
    }
}
