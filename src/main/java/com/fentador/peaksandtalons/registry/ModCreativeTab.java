/*
 * Registers one creative tab, named by the mod id, with a translated title, the eagle feather as
 * its icon and a fixed item list.
 */
package com.fentador.peaksandtalons.registry;

import com.fentador.peaksandtalons.PeaksAndTalons;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTab {
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, PeaksAndTalons.MOD_ID);

    /**
     * The icon and item list are suppliers, so the ModItems holders are read only when the tab is
     * built, after items are registered.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register(PeaksAndTalons.MOD_ID,
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.peaksandtalons"))
                    .icon(() -> new ItemStack(ModItems.EAGLE_FEATHER.get()))
                    .displayItems((parameters, output) -> {
                        // Items appear in exactly this order; registered items not accepted here,
                        // such as the quest relics and the golden eagle harness, do not show in
                        // this tab.
                        output.accept(ModItems.ORDUK_OFFERING_PODIUM.get());
                        output.accept(ModItems.EAGLE_FEATHER.get());
                        output.accept(ModItems.EAGLE_TALON.get());
                        output.accept(ModItems.EYE_OF_THE_EAGLE.get());
                        output.accept(ModItems.HEART_OF_ORDUK.get());
                        output.accept(ModItems.ANCIENT_SCROLL.get());
                        output.accept(ModItems.IRON_EAGLE_ARMOR.get());
                        output.accept(ModItems.GOLD_EAGLE_ARMOR.get());
                        output.accept(ModItems.DIAMOND_EAGLE_ARMOR.get());
                        output.accept(ModItems.BATTLE_AXE.get());
                    })
                    .build());

    private ModCreativeTab() {
    }
}
