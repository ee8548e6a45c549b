/*
 * Takes battle axes out of a player's death drops and gives them back later. The drops handler
 * stores each axe stack in a list in the player's persistent data. The clone handler moves that
 * list onto the respawned player and tries delivery, and every post-tick retries while the list
 * exists, so axes that do not fit wait for inventory space.
 */
package com.fentador.peaksandtalons.event;

import com.fentador.peaksandtalons.registry.ModItems;

import java.util.Iterator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Keeps the Last Call battle axe with its player across death. */
@EventBusSubscriber(modid = "peaksandtalons")
public final class LastCallSoulbound {
    private static final String PENDING = "peaksandtalons:last_call_retained";

    private LastCallSoulbound() {
    }

    /**
     * Highest priority lets the axes be removed before lower-priority listeners see the drops.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void drops(final LivingDropsEvent event) {
        if (!(event.getEntity() instanceof final ServerPlayer player)) return;
        // Appends to any list already pending, so axes still waiting from an earlier death are
        // kept alongside the new ones.
        final ListTag retained = player.getPersistentData().getList(PENDING, Tag.TAG_COMPOUND);
        final Iterator<ItemEntity> iterator = event.getDrops().iterator();
        while (iterator.hasNext()) {
            final ItemEntity drop = iterator.next();
            if (!drop.getItem().is(ModItems.BATTLE_AXE.get())) continue;
            retained.add(drop.getItem().save(player.registryAccess()));
            iterator.remove();
            drop.setItem(ItemStack.EMPTY);
            drop.discard();
        }
        if (!retained.isEmpty()) player.getPersistentData().put(PENDING, retained);
    }

    @SubscribeEvent
    public static void clone(final PlayerEvent.Clone event) {
        if (!event.isWasDeath() || !(event.getEntity() instanceof final ServerPlayer player)
                || !event.getOriginal().getUUID().equals(player.getUUID())) return;
        final CompoundTag oldData = event.getOriginal().getPersistentData();
        if (!oldData.contains(PENDING, Tag.TAG_LIST)) return;
        // The copy goes to the new player and the key is removed from the old data, so only one
        // player holds the list.
        final ListTag retained = oldData.getList(PENDING, Tag.TAG_COMPOUND).copy();
        oldData.remove(PENDING);
        player.getPersistentData().put(PENDING, retained);
        deliver(player);
    }

    @SubscribeEvent
    public static void tick(final PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof final ServerPlayer player && player.isAlive()
                && player.getPersistentData().contains(PENDING, Tag.TAG_LIST)) deliver(player);
    }

    private static void deliver(final ServerPlayer player) {
        final ListTag pending = player.getPersistentData().getList(PENDING, Tag.TAG_COMPOUND);
        final ListTag remaining = new ListTag();
        for (final Tag tag : pending) {
            final ItemStack stack = ItemStack.parseOptional(player.registryAccess(), (CompoundTag) tag);
            // Entries that do not parse to a battle axe are left out of the rebuilt list, so they
            // are never retried.
            if (!stack.is(ModItems.BATTLE_AXE.get())) continue;
            player.getInventory().add(stack);
            // Inventory add shrinks the stack by the amount it placed, so any leftover count is
            // saved back and retried on a later tick; with a full inventory the whole stack stays
            // pending.
            if (!stack.isEmpty()) remaining.add(stack.save(player.registryAccess()));
        }
        if (remaining.isEmpty()) {
            player.getPersistentData().remove(PENDING);
        } else {
            player.getPersistentData().put(PENDING, remaining);
        }
        player.getInventory().setChanged();
    }
}
