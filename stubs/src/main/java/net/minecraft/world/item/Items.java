// Stand-in for Minecraft's Items: the vanilla items this project names, registered in BuiltInRegistries.ITEM under vanilla ids (+ #minecraft:logs).
package net.minecraft.world.item;

import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Each item here is a plain Item with only a stack size, or a BlockItem for the listed blocks;
 * unlike Minecraft, tools, weapons and armor are plain Items and carry no tool, attack, durability
 * or armor behaviour.
 */
public class Items {
    public static final Item AIR = item("air", 64);
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item DIRT = block("dirt", Blocks.DIRT);
    public static final Item OAK_PLANKS = block("oak_planks", Blocks.OAK_PLANKS);
    public static final Item SPRUCE_PLANKS = block("spruce_planks", Blocks.SPRUCE_PLANKS);
    public static final Item OAK_LOG = block("oak_log", Blocks.OAK_LOG);
    public static final Item SPRUCE_LOG = block("spruce_log", Blocks.SPRUCE_LOG);
    public static final Item DARK_OAK_LOG = block("dark_oak_log", Blocks.DARK_OAK_LOG);
    public static final Item STRIPPED_SPRUCE_LOG = block("stripped_spruce_log", Blocks.STRIPPED_SPRUCE_LOG);
    public static final Item STRIPPED_DARK_OAK_LOG = block("stripped_dark_oak_log", Blocks.STRIPPED_DARK_OAK_LOG);
    /**
     * Barrier and torch are plain Items in this stub, though Minecraft makes them block items that
     * place their blocks.
     */
    public static final Item BARRIER = item("barrier", 64);
    public static final Item TORCH = item("torch", 64);
    public static final Item ARROW = item("arrow", 64);
    public static final Item COMPASS = item("compass", 64);
    public static final Item DIAMOND = item("diamond", 64);
    public static final Item EMERALD = item("emerald", 64);
    public static final Item STRING = item("string", 64);
    public static final Item NAUTILUS_SHELL = item("nautilus_shell", 64);
    public static final Item EXPERIENCE_BOTTLE = item("experience_bottle", 64);
    public static final Item COD = item("cod", 64);
    public static final Item SALMON = item("salmon", 64);
    public static final Item GOLDEN_APPLE = item("golden_apple", 64);
    public static final Item ENCHANTED_GOLDEN_APPLE = item("enchanted_golden_apple", 64);
    public static final Item ENDER_PEARL = item("ender_pearl", 16);
    public static final Item IRON_PICKAXE = item("iron_pickaxe", 1);
    public static final Item DIAMOND_PICKAXE = item("diamond_pickaxe", 1);
    public static final Item SHEARS = item("shears", 1);
    public static final Item FISHING_ROD = item("fishing_rod", 1);
    public static final Item BOW = item("bow", 1);
    public static final Item CROSSBOW = item("crossbow", 1);
    public static final Item SHIELD = item("shield", 1);
    public static final Item STONE_SWORD = item("stone_sword", 1);
    public static final Item IRON_SWORD = item("iron_sword", 1);
    public static final Item GOLDEN_SWORD = item("golden_sword", 1);
    public static final Item DIAMOND_SWORD = item("diamond_sword", 1);
    public static final Item STONE_AXE = item("stone_axe", 1);
    public static final Item IRON_AXE = item("iron_axe", 1);
    public static final Item GOLDEN_AXE = item("golden_axe", 1);
    public static final Item DIAMOND_AXE = item("diamond_axe", 1);
    public static final Item LEATHER_HELMET = item("leather_helmet", 1);
    public static final Item LEATHER_CHESTPLATE = item("leather_chestplate", 1);
    public static final Item LEATHER_LEGGINGS = item("leather_leggings", 1);
    public static final Item LEATHER_BOOTS = item("leather_boots", 1);
    public static final Item CHAINMAIL_HELMET = item("chainmail_helmet", 1);
    public static final Item CHAINMAIL_CHESTPLATE = item("chainmail_chestplate", 1);
    public static final Item CHAINMAIL_LEGGINGS = item("chainmail_leggings", 1);
    public static final Item CHAINMAIL_BOOTS = item("chainmail_boots", 1);
    public static final Item IRON_HELMET = item("iron_helmet", 1);
    public static final Item IRON_CHESTPLATE = item("iron_chestplate", 1);
    public static final Item IRON_LEGGINGS = item("iron_leggings", 1);
    public static final Item IRON_BOOTS = item("iron_boots", 1);
    public static final Item GOLDEN_HELMET = item("golden_helmet", 1);
    public static final Item GOLDEN_CHESTPLATE = item("golden_chestplate", 1);
    public static final Item GOLDEN_LEGGINGS = item("golden_leggings", 1);
    public static final Item GOLDEN_BOOTS = item("golden_boots", 1);
    public static final Item DIAMOND_HELMET = item("diamond_helmet", 1);
    public static final Item DIAMOND_CHESTPLATE = item("diamond_chestplate", 1);
    public static final Item DIAMOND_LEGGINGS = item("diamond_leggings", 1);
    public static final Item DIAMOND_BOOTS = item("diamond_boots", 1);

    static {
        // Here the logs tag holds only these five logs, while Minecraft's tag holds every log,
        // wood and stem.
        BuiltInRegistries.ITEM.bindTags(Map.of(ItemTags.LOGS, Stream.of(OAK_LOG, SPRUCE_LOG, DARK_OAK_LOG, STRIPPED_SPRUCE_LOG, STRIPPED_DARK_OAK_LOG)
                .map(BuiltInRegistries.ITEM::wrapAsHolder).toList()));
    }

    private static Item item(String id, int maxStack) { return register(id, new Item(new Item.Properties().stacksTo(maxStack))); }

    private static Item block(String id, Block block) { return register(id, new BlockItem(block, new Item.Properties())); }

    private static Item register(String id, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item); }
}
