/*
 * Tracks who fought Orduk and hands out one-time rewards, recording each delivered reward as a
 * boolean receipt in the player's NBT. Damage in either direction between a player (or their pet)
 * and a boss adds the player to that boss's encounter in ProgressionSavedData. complete closes the
 * encounter, saves and offers the Heart to everyone online. Delivery needs a free slot, so login
 * and a once-a-second tick retry the Heart and eagle-route rewards until they land.
 */
package com.fentador.peaksandtalons.multiplayer;

import com.fentador.peaksandtalons.entity.OrdukEntity;
import com.fentador.peaksandtalons.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "peaksandtalons")
public final class ProgressionRewards {
  private ProgressionRewards() {}

  public static String encounter(OrdukEntity boss) {
    String key = boss.getPersistentData().getString("PATEncounter");
    // Unbound bosses fall back to "boss:" plus their UUID, so each such fight is tracked alone.
    return key.isEmpty() ? "boss:" + boss.getUUID() : key;
  }

  public static void participate(OrdukEntity boss, ServerPlayer player) {
    // Creative and spectator players are never recorded, so fighting can't make them eligible.
    if (player.isCreative() || player.isSpectator()) return;
    ProgressionSavedData data = ProgressionSavedData.get(player.server);
    if (data.encounters.participate(encounter(boss), player.getUUID())) data.setDirty();
  }

  private static ServerPlayer owner(Entity entity) {
    if (entity instanceof ServerPlayer p) return p;
    // A pet counts for its owner; anything else, or a pet whose owner isn't a player, gives null.
    if (entity instanceof TamableAnimal pet && pet.getOwner() instanceof ServerPlayer owner) return owner;
    return null;
  }

  @SubscribeEvent
  public static void damage(LivingDamageEvent.Post event) {
    if (event.getNewDamage() <= 0f) return;
    if (event.getEntity() instanceof OrdukEntity boss) {
      ServerPlayer p = owner(event.getSource().getEntity());
      if (p != null) participate(boss, p);
    } else if (event.getEntity() instanceof ServerPlayer p
        && event.getSource().getEntity() instanceof OrdukEntity boss) {
      participate(boss, p);
    }
  }

  /**
   * Must run before complete: once the encounter is closed, participate no longer adds anyone.
   */
  public static void killingBlow(OrdukEntity boss, Entity source) {
    ServerPlayer p = owner(source);
    if (p != null) participate(boss, p);
  }

  public static void complete(OrdukEntity boss) {
    // Saved data exists only on the server.
    if (boss.level().isClientSide) return;
    ProgressionSavedData data = ProgressionSavedData.get(boss.getServer());
    data.encounters.complete(encounter(boss));
    data.setDirty();
    // Saved to disk immediately, then the Heart is offered to all online participants.
    boss.getServer().overworld().getDataStorage().save();
    for (ServerPlayer p : boss.getServer().getPlayerList().getPlayers()) deliverHeart(p);
  }

  public static CompoundTag receipts(ServerPlayer p) {
    CompoundTag data = p.getPersistentData();
    // Nested tags are created on first use so callers always get a tag they can write into; writes
    // go straight into the player's data.
    if (!data.contains("PlayerPersisted")) data.put("PlayerPersisted", new CompoundTag());
    CompoundTag persisted = data.getCompound("PlayerPersisted");
    if (!persisted.contains("PATRewards")) persisted.put("PATRewards", new CompoundTag());
    return persisted.getCompound("PATRewards");
  }

  public static boolean deliver(ServerPlayer p, String key, ItemStack stack) {
    CompoundTag receipts = receipts(p);
    // A set receipt or an empty stack (StarterBooks returns one for missing items) gives nothing
    // and writes no receipt.
    if (receipts.getBoolean(key) || stack.isEmpty()) return false;
    int slot = p.getInventory().getFreeSlot();
    // No free slot returns false without a receipt, so the next tick or login tries again; items
    // never merge into existing stacks.
    if (slot < 0) return false;
    // A copy goes in, so the caller's stack isn't the one in the inventory.
    p.getInventory().setItem(slot, stack.copy());
    receipts.putBoolean(key, true);
    p.getInventory().setChanged();
    p.inventoryMenu.broadcastChanges();
    // Inventory and receipt are saved together.
    p.server.getPlayerList().saveAll();
    return true;
  }

  public static void deliverHeart(ServerPlayer p) {
    if (receipts(p).getBoolean("heart-entitled")
        || ProgressionSavedData.get(p.server).encounters.eligible(p.getUUID())) {
      deliver(p, "heart", new ItemStack(ModItems.HEART_OF_ORDUK.get()));
    }
  }

  public static void deliverRoute(ServerPlayer p) {
    if (!PodiumClaims.routeComplete(p)) return;
    // Each item has its own receipt; with one free slot, e.g., the eye arrives now and the talons
    // on a later tick.
    deliver(p, "route:eye", new ItemStack(ModItems.EYE_OF_THE_EAGLE.get()));
    deliver(p, "route:talons", new ItemStack(ModItems.EAGLE_TALON.get(), 8));
    deliver(p, "route:feathers", new ItemStack(ModItems.EAGLE_FEATHER.get(), 4));
  }

  @SubscribeEvent
  public static void tick(PlayerTickEvent.Post event) {
    // Every 20 ticks, about once a second at the normal tick rate.
    if (event.getEntity() instanceof ServerPlayer p && p.tickCount % 20 == 0) {
      deliverHeart(p);
      deliverRoute(p);
    }
  }

  @SubscribeEvent
  public static void login(PlayerEvent.PlayerLoggedInEvent event) {
    if (event.getEntity() instanceof ServerPlayer p) {
      deliverHeart(p);
      deliverRoute(p);
    }
  }
}
