/*
 * Adds a built-in server data pack from the mod's resourcepacks/class_integration folder during
 * pack discovery, only when a mod with id skill_tree_rpgs is loaded. The annotation subscribes it
 * to the mod event bus, so nothing else registers it.
 */
package com.fentador.peaksandtalons.rpg;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddPackFindersEvent;

/**
 * Adds the built-in Peaks and Talons class integration data pack when the
 * skill_tree_rpgs mod is loaded.
 */
@EventBusSubscriber(modid = "peaksandtalons", bus = EventBusSubscriber.Bus.MOD)
public final class RpgClassPack {
    @SubscribeEvent
    public static void addPacks(AddPackFindersEvent event) {
        // Client resource pack discovery also fires this event and is ignored here.
        if (event.getPackType() != PackType.SERVER_DATA || !ModList.get().isLoaded("skill_tree_rpgs")) {
            return;
        }
        // The true flag keeps the pack always active, and Position.TOP places it above other packs
        // so its files win on conflict.
        event.addPackFinders(
                ResourceLocation.fromNamespaceAndPath("peaksandtalons", "resourcepacks/class_integration"),
                PackType.SERVER_DATA,
                Component.literal("Peaks and Talons Class Integration"),
                PackSource.BUILT_IN,
                true,
                Pack.Position.TOP);
    }

    private RpgClassPack() {
    }
}
