/*
 * Registers the mod's items: the podium's block item, the battle axe, simple material items, the
 * scroll, three eagle armor tiers, the quest relics and the harness. Each holder resolves only
 * after the register fires, so callers use get() at run time.
 */
package com.fentador.peaksandtalons.registry;

import com.fentador.peaksandtalons.PeaksAndTalons;
import com.fentador.peaksandtalons.item.AncientScrollItem;
import com.fentador.peaksandtalons.item.EagleArmorItem;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(PeaksAndTalons.MOD_ID);

    /**
     * Takes its registry name from the podium block and places that block.
     */
    public static final DeferredItem<BlockItem> ORDUK_OFFERING_PODIUM = ITEMS.registerSimpleBlockItem(ModBlocks.ORDUK_OFFERING_PODIUM);

    /** "Last Call": the soulbound battle axe (see LastCallSoulbound). */
    public static final DeferredItem<AxeItem> BATTLE_AXE = ITEMS.register("last_call", () -> new AxeItem(Tiers.NETHERITE,
            new Item.Properties().fireResistant().attributes(AxeItem.createAttributes(Tiers.NETHERITE, 6.0F, -3.0F))));

    public static final DeferredItem<Item> EAGLE_FEATHER = ITEMS.registerSimpleItem("eagle_feather");
    public static final DeferredItem<Item> EAGLE_TALON = ITEMS.registerSimpleItem("eagle_talon");
    public static final DeferredItem<Item> EYE_OF_THE_EAGLE = ITEMS.registerSimpleItem("eye_of_the_eagle");
    /**
     * The registry id is troll_heart, not the field name, so models, textures and lang keys use
     * troll_heart.
     */
    public static final DeferredItem<Item> HEART_OF_ORDUK = ITEMS.registerSimpleItem("troll_heart");
    /**
     * Built through AncientScrollItem's constructor with the register's item properties.
     */
    public static final DeferredItem<AncientScrollItem> ANCIENT_SCROLL = ITEMS.registerItem("ancient_scroll", AncientScrollItem::new);

    /**
     * The armor items differ only in their Kind, whose armor and toughness values EagleEntity
     * applies as modifiers.
     */
    public static final DeferredItem<EagleArmorItem> IRON_EAGLE_ARMOR = ITEMS.registerItem("iron_eagle_armor",
            p -> new EagleArmorItem(EagleArmorItem.Kind.IRON, p));
    public static final DeferredItem<EagleArmorItem> GOLD_EAGLE_ARMOR = ITEMS.registerItem("gold_eagle_armor",
            p -> new EagleArmorItem(EagleArmorItem.Kind.GOLD, p));
    public static final DeferredItem<EagleArmorItem> DIAMOND_EAGLE_ARMOR = ITEMS.registerItem("diamond_eagle_armor",
            p -> new EagleArmorItem(EagleArmorItem.Kind.DIAMOND, p));

    // Quest relics, handed out by QuestRelicRewards by id.
    public static final DeferredItem<Item> STORM_CRYSTAL = ITEMS.registerSimpleItem("storm_crystal");
    public static final DeferredItem<Item> ANCIENT_TALON = ITEMS.registerSimpleItem("ancient_talon");
    public static final DeferredItem<Item> EYE_OF_THE_SUMMIT = ITEMS.registerSimpleItem("eye_of_the_summit");
    /**
     * Consumed when an owner harnesses an eagle, and dropped again when a harnessed eagle dies.
     */
    public static final DeferredItem<Item> GOLDEN_EAGLE_HARNESS = ITEMS.registerSimpleItem("golden_eagle_harness");

    private ModItems() {
    }
}
