/*
 * Checks that the mod starts on a host with the full mod set and no client. It checks registry
 * entries, the mod's 12 network payloads, its top-level commands, the 8 RPG abilities and the
 * server config. It also checks the creative tab's item order and how the Last Call axe is kept
 * across death. All tests share one HOST and its player. lastCallIsSoulbound empties that player's
 * inventory, kills and respawns them, and then writes the pending-axe key into persistent data by
 * hand to test the wait for a free slot.
 */
package com.fentador.peaksandtalons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.tree.CommandNode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.fentador.peaksandtalons.registry.ModCreativeTab;
import com.fentador.peaksandtalons.registry.ModItems;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.host.Host;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

/** START-1: the mod loads with every mod it talks to present. */
class StartTest {
    static final Host HOST = Host.start(new HashSet<>(Host.STAND_IN_MODS), false);

    /**
     * Checks each path under the peaksandtalons namespace; the failure message names the registry
     * key and the path, so a missing entry is easy to spot.
     */
    static void assertRegistered(Registry<?> registry, String... paths) {
        for (String path : paths) {
            assertTrue(registry.containsKey(ResourceLocation.fromNamespaceAndPath("peaksandtalons", path)), registry.key() + " " + path);
        }
    }

    @Test
    void loadsContentPayloadsCommandsAndTheRpgPart() {
        assertRegistered(BuiltInRegistries.BLOCK, "orduk_offering_podium", "whale_deck_canopy", "whale_wheel_mount");
        assertRegistered(BuiltInRegistries.ENTITY_TYPE, "orduk", "eagle", "coach", "whale_deck");
        assertRegistered(BuiltInRegistries.ITEM, "orduk_offering_podium", "last_call", "eagle_feather", "eagle_talon",
                "eye_of_the_eagle", "troll_heart", "ancient_scroll", "iron_eagle_armor", "gold_eagle_armor", "diamond_eagle_armor",
                "storm_crystal", "ancient_talon", "eye_of_the_summit", "golden_eagle_harness");
        assertRegistered(BuiltInRegistries.STRUCTURE_TYPE, "orduk_cavern", "orduk_dock", "coastal_link");
        assertRegistered(BuiltInRegistries.STRUCTURE_PIECE, "orduk_cavern", "orduk_dock", "coastal_link");
        assertRegistered(BuiltInRegistries.FEATURE, "cavern_seal", "cavern_safe_lake");
        assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(ResourceLocation.parse("pat_music:ambient")));
        assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(ResourceLocation.parse("pat_music:boss")));

        // Counts only payload ids in the mod's namespace, so payloads from the other loaded mods
        // do not affect the 12.
        assertEquals(12, NetworkRegistry.PAYLOADS.keySet().stream().filter(id -> id.getNamespace().equals("peaksandtalons")).count());
        Set<String> commands = HOST.server.getCommands().getDispatcher().getRoot().getChildren().stream()
                .map(CommandNode::getName).collect(Collectors.toSet());
        // The message prints the full set of root command names when one is missing.
        assertTrue(commands.containsAll(List.of("tools", "jai", "ptcoach", "patprogression", "patwhale", "patrpg")), commands.toString());

        // Both RPG mods are present: abilities registered, the server config in place.
        assertEquals(8, HOST.registered.stream().filter(r -> r.startsWith("abilities: peaksandtalons:")).count());
        assertEquals("peaksandtalons-rpg-server.toml", HOST.container.getConfigs().get(0).getFileName());

        // The reply is read from HOST.player's chat; the ledger is still fresh here, so no
        // milestones are listed.
        HOST.command("/patrpg milestones");
        assertEquals("Earned once per UUID: []", HOST.player().chatMessages.getLast().getString());
    }

    /** START-2: one tab lists the podium, feather, talon, eye, heart, scroll, the three armors and the axe. */
    @Test
    void creativeTabListsTheModsItems() {
        CreativeModeTab tab = ModCreativeTab.TAB.get();
        // Display items exist only after buildContents, so this call must come before
        // getDisplayItems.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, HOST.server.registryAccess()));
        // Compared as an ordered list, so both membership and order count; items such as
        // storm_crystal are registered but must not appear in the tab.
        assertEquals(List.of("orduk_offering_podium", "eagle_feather", "eagle_talon", "eye_of_the_eagle", "troll_heart",
                "ancient_scroll", "iron_eagle_armor", "gold_eagle_armor", "diamond_eagle_armor", "last_call"),
                tab.getDisplayItems().stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList());
    }

    /** START-3: the Last Call axe stays with its player across death, and waits for a free slot. */
    @Test
    void lastCallIsSoulbound() {
        // Persistent-data key where the kept axe waits between death and placement back into the
        // inventory.
        String pendingKey = "peaksandtalons:last_call_retained";
        ServerPlayer player = HOST.player();
        player.getInventory().clearContent();
        player.getInventory().add(new ItemStack(ModItems.BATTLE_AXE.get()));
        player.getInventory().add(new ItemStack(Items.DIRT));
        player.kill();
        // Only the dirt may drop within 8 blocks of the body; the axe stays out of the drops and
        // is stored under the key instead.
        assertEquals(List.of(Items.DIRT), HOST.server.overworld().getEntitiesOfClass(ItemEntity.class,
                player.getBoundingBox().inflate(8), e -> true).stream().map(e -> e.getItem().getItem()).toList());
        assertTrue(player.getPersistentData().contains(pendingKey));

        // Respawning returns the axe to the new inventory and removes the key.
        ServerPlayer respawned = HOST.server.getPlayerList().respawn(player, false, Entity.RemovalReason.KILLED);
        assertTrue(respawned.getInventory().contains(new ItemStack(ModItems.BATTLE_AXE.get())));
        assertFalse(respawned.getPersistentData().contains(pendingKey));

        // A full inventory keeps the axe pending until a tick finds a free slot.
        respawned.getInventory().clearContent();
        // Builds the pending list by hand, the same shape the death path writes, to test the wait
        // without dying again.
        ListTag pending = new ListTag();
        pending.add(new ItemStack(ModItems.BATTLE_AXE.get()).save(respawned.registryAccess()));
        respawned.getPersistentData().put(pendingKey, pending);
        // Slots 0 to 35 are the main inventory and hotbar, so filling them leaves no room for the
        // axe.
        for (int slot = 0; slot < 36; slot++) respawned.getInventory().setItem(slot, new ItemStack(Items.DIRT));
        HOST.tick(1);
        assertTrue(respawned.getPersistentData().contains(pendingKey));
        // Slot 5 becomes the only free slot, so the next tick must put the axe there and drop the
        // key.
        respawned.getInventory().setItem(5, ItemStack.EMPTY);
        HOST.tick(1);
        assertEquals(ModItems.BATTLE_AXE.get(), respawned.getInventory().getItem(5).getItem());
        assertFalse(respawned.getPersistentData().contains(pendingKey));
    }
}
