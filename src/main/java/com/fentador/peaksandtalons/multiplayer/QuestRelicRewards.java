/*
 * Grants relic items through an operator command and keeps offering them until they land.
 * "/patprogression reward <key>" (permission level 2) marks the executing player entitled to that
 * relic, then deliver walks all keys and hands over, once each, every entitled relic whose item is
 * registered. Login and a once-a-second tick retry relics held back by a full inventory.
 */
package com.fentador.peaksandtalons.multiplayer;

import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "peaksandtalons")
public final class QuestRelicRewards {
  /**
   * Each key is both an item path in the peaksandtalons namespace and the suffix of its
   * entitlement and receipt tags.
   */
  public static final List<String> KEYS =
      List.of("storm_crystal", "ancient_talon", "eye_of_the_summit", "golden_eagle_harness");

  private QuestRelicRewards() {}

  @SubscribeEvent
  public static void commands(RegisterCommandsEvent event) {
    var rewards = Commands.literal("reward");
    for (String key : KEYS) {
      // Each subcommand captures its own key; it needs a player source, and running it again is
      // harmless because delivery is guarded by the receipt.
      rewards.then(Commands.literal(key).executes(context -> {
        ServerPlayer p = context.getSource().getPlayerOrException();
        var receipt = ProgressionRewards.receipts(p);
        if (!receipt.getBoolean("relic-entitled:" + key)) {
          receipt.putBoolean("relic-entitled:" + key, true);
          p.server.getPlayerList().saveAll();
        }
        deliver(p);
        // Reports success whether or not an item was actually placed.
        return 1;
      }));
    }
    event.getDispatcher()
        .register(Commands.literal("patprogression")
            .requires(source -> source.hasPermission(2))
            .then(rewards));
  }

  public static void deliver(ServerPlayer p) {
    for (String key : KEYS) {
      // "relic-entitled:" marks the right to a relic, "relic:" that it was handed over.
      if (!ProgressionRewards.receipts(p).getBoolean("relic-entitled:" + key)) continue;
      var id = ResourceLocation.fromNamespaceAndPath("peaksandtalons", key);
      // Unregistered items are skipped and the entitlement stays, so nothing is lost.
      if (BuiltInRegistries.ITEM.containsKey(id)) {
        ProgressionRewards.deliver(p, "relic:" + key, new ItemStack(BuiltInRegistries.ITEM.get(id)));
      }
    }
  }

  @SubscribeEvent
  public static void login(PlayerEvent.PlayerLoggedInEvent event) {
    if (event.getEntity() instanceof ServerPlayer p) deliver(p);
  }

  @SubscribeEvent
  public static void tick(PlayerTickEvent.Post event) {
    if (event.getEntity() instanceof ServerPlayer p && p.tickCount % 20 == 0) deliver(p);
  }
}
