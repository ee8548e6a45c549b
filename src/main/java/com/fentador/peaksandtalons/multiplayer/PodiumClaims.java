/*
 * Handles the podium where players claim a personal Heart of Orduk. bind tags a boss with the
 * podium's key and records the offering player. claim sends players already in a completed
 * encounter, or already entitled, straight to delivery; others need the podium's own encounter
 * completed and their eagle route finished, and spend one compass to become entitled.
 */
package com.fentador.peaksandtalons.multiplayer;

import com.fentador.peaksandtalons.entity.OrdukEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class PodiumClaims {
  private PodiumClaims() {}

  public static String key(ServerLevel level, BlockPos pos) {
    // The dimension id joined to the packed block position, so the same coordinates in two
    // dimensions give different keys.
    return level.dimension().location() + ":" + pos.asLong();
  }

  public static void bind(OrdukEntity boss, ServerLevel level, BlockPos pos, ServerPlayer offering) {
    // ProgressionRewards.encounter reads this tag, so bosses bound to one podium share a single
    // ledger entry.
    boss.getPersistentData().putString("PATEncounter", key(level, pos));
    ProgressionRewards.participate(boss, offering);
  }

  public static boolean routeComplete(ServerPlayer p) {
    return advancement(p, "eagle/tamed") || advancement(p, "eagle/vengeance_defeated");
  }

  public static boolean advancement(ServerPlayer p, String path) {
    var holder = p.server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("peaksandtalons", path));
    return holder != null && p.getAdvancements().getOrStartProgress(holder).isDone();
  }

  public static boolean claim(ServerLevel level, BlockPos pos, ServerPlayer p, ItemStack compass) {
    CompoundTag receipts = ProgressionRewards.receipts(p);
    // The heart receipt is only written by ProgressionRewards.deliver after the item is actually
    // placed.
    if (receipts.getBoolean("heart")) {
      p.displayClientMessage(Component.literal("Your personal Heart has already been claimed."), true);
      return false;
    }
    ProgressionSavedData data = ProgressionSavedData.get(p.server);
    // Players already eligible or entitled skip the compass, so calling again just retries
    // delivery.
    if (!data.encounters.eligible(p.getUUID()) && !receipts.getBoolean("heart-entitled")) {
      if (!data.encounters.completed(key(level, pos))) {
        p.displayClientMessage(
            Component.literal("Orduk must be defeated before this podium accepts personal claims."), true);
        return false;
      }
      if (!routeComplete(p) || p.isCreative() || p.isSpectator()) {
        p.displayClientMessage(
            Component.literal("Complete your own Eagle Hunt OR Bond, then offer your Explorer's Compass here."), true);
        return false;
      }
      // The compass is spent and entitlement stored before delivery, so a full inventory costs no
      // second compass; the tick handler delivers later.
      compass.shrink(1);
      receipts.putBoolean("heart-entitled", true);
      p.server.getPlayerList().saveAll();
      ProgressionRewards.deliverHeart(p);
      // receipts is the player's live tag, so the heart flag shows whether deliverHeart just
      // succeeded.
      p.displayClientMessage(
          Component.literal(receipts.getBoolean("heart")
              ? "Your personal Heart of Orduk is yours."
              : "Heart reserved. Free an inventory slot; it will arrive automatically."), true);
      return true;
    }
    // Returns true even when delivery is still waiting for a free slot.
    ProgressionRewards.deliverHeart(p);
    return true;
  }
}
