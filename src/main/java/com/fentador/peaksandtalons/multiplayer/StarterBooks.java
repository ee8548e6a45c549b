/*
 * Gives greeted players up to three guide books from other mods, once each. stack builds an item
 * from an id and optional Patchouli book id, returning an empty stack when the item isn't
 * registered or the book's book.json isn't among server resources. ProgressionRewards.deliver
 * writes no receipt for an empty stack, so a missing book is skipped and checked again later.
 * Login and a tick every 100 ticks retry once Greeter.greeted allows it.
 */
package com.fentador.peaksandtalons.multiplayer;

import com.fentador.peaksandtalons.greeter.Greeter;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "peaksandtalons")
public final class StarterBooks {
  private StarterBooks() {}

  public static ItemStack stack(ServerPlayer player, String itemId, String bookId) {
    var item = ResourceLocation.parse(itemId);
    if (!BuiltInRegistries.ITEM.containsKey(item)) return ItemStack.EMPTY;
    if (!bookId.isEmpty()) {
      var book = ResourceLocation.parse(bookId);
      // Example: "apotheosis:apoth_chronicle" becomes
      // apotheosis:patchouli_books/apoth_chronicle/book.json.
      var json = ResourceLocation.fromNamespaceAndPath(
          book.getNamespace(), "patchouli_books/" + book.getPath() + "/book.json");
      if (player.server.getResourceManager().getResource(json).isEmpty()) return ItemStack.EMPTY;
    }
    // The stack is built as NBT in id/count/components form and parsed with the player's registry
    // access; parseOptional gives an empty stack if it can't be read.
    CompoundTag t = new CompoundTag();
    t.putString("id", itemId);
    t.putInt("count", 1);
    if (!bookId.isEmpty()) {
      CompoundTag components = new CompoundTag();
      components.putString("patchouli:book", bookId);
      t.put("components", components);
    }
    return ItemStack.parseOptional(player.registryAccess(), t);
  }

  public static void deliver(ServerPlayer player) {
    // An empty book id means a plain item with no resource check.
    ProgressionRewards.deliver(player, "book:ftbquests", stack(player, "ftbquests:book", ""));
    ProgressionRewards.deliver(
        player,
        "book:apotheosis",
        stack(player, "patchouli:guide_book", "apotheosis:apoth_chronicle"));
    ProgressionRewards.deliver(
        player,
        "book:industrialforegoing",
        stack(player, "patchouli:guide_book", "industrialforegoing:industrial_foregoing"));
  }

  @SubscribeEvent
  public static void login(PlayerEvent.PlayerLoggedInEvent event) {
    if (event.getEntity() instanceof ServerPlayer player && Greeter.greeted(player)) deliver(player);
  }

  @SubscribeEvent
  public static void tick(PlayerTickEvent.Post event) {
    // Every 100 ticks, about every five seconds at the normal tick rate.
    if (event.getEntity() instanceof ServerPlayer player
        && player.tickCount % 100 == 0
        && Greeter.greeted(player)) deliver(player);
  }
}
