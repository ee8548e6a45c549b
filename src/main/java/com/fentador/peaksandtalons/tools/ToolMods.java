/*
 * Holds the fixed catalogue of gated mod tools, each with a category, base point cost, icon item,
 * description and the namespaces it owns. At class load a static block indexes the list by mod id
 * and by namespace, so lookups are plain map reads. The cost of a mod depends on how many
 * catalogue mods of the same category the player already owns, counted by picks and scaled in
 * cost. The progress constants set how much progress quests and other sources award and how much
 * progress makes one point; quest completions use QUEST or STORY_QUEST.
 */
package com.fentador.peaksandtalons.tools;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The mod-tool catalogue and their point cost. Cost rises with the
 *  player's picks in the same category. */
public final class ToolMods {
    private ToolMods() {}

    /**
     * Categories group mods for pricing: picks and cost only count owned mods whose category
     * matches exactly, so mods in other categories never raise a price.
     */
    public enum Cat {
        QOL("QOL", 0x7FD46A),
        STORAGE("Storage Wars", 0xE8B64A),
        TECH("Tech", 0x5ED0E6),
        PRODUCTION("Production", 0xF08A3C),
        MOBS("Mob Management", 0xE0605A);

        public final String title;
        public final int color;
        Cat(String t, int c) { title = t; color = c; }
    }

    /** {@code namespaces} are the namespaces that belong to the mod
     *  (usually just the mod id). */
    public record Mod(String id, String name, Cat cat, int base, String icon, String desc, List<String> namespaces) {}

    /** All gated mods. */
    public static final List<Mod> ALL = List.of(
        mod("trashcans",     "Trash Cans",                  Cat.QOL,        1, "trashcans:item_trash_can",       "Void unwanted items, fluids and energy."),
        mod("naturescompass","Nature's Compass",            Cat.QOL,        2, "naturescompass:naturescompass",  "Search for any biome and follow the needle to it."),
        mod("simplemagnets", "Simple Magnets",              Cat.QOL,        2, "simplemagnets:basicmagnet",      "Pull nearby items and experience orbs to you."),
        mod("waystones",     "Waystones",                   Cat.QOL,        5, "waystones:waystone",             "Fast travel between waystones. Waystones already in the world can't be used or broken until you unlock this; then you can craft your own too."),
        mod("storagedrawers","Storage Drawers",             Cat.STORAGE,    3, "storagedrawers:oak_full_drawers_1","Bulk storage for lots of one item, linked together by a controller."),
        mod("sophisticatedbackpacks","Sophisticated Backpacks",Cat.STORAGE, 3, "sophisticatedbackpacks:backpack","Upgradeable backpacks you carry everywhere."),
        mod("toms_storage",  "Tom's Simple Storage",        Cat.STORAGE,    5, "toms_storage:storage_terminal",  "A simple network: browse every connected chest from one terminal."),
        mod("refinedstorage","Refined Storage",             Cat.STORAGE,    7, "refinedstorage:controller",      "A full digital storage network with autocrafting."),
        mod("ironfurnaces",  "Iron Furnaces",               Cat.TECH,       2, "ironfurnaces:iron_furnace",      "Faster, fuel-saving furnaces in many tiers."),
        mod("powah",         "Powah",                       Cat.TECH,       5, "powah:energy_cell_basic",        "Simple, powerful energy generation and storage."),
        mod("industrialforegoing","Industrial Foregoing",   Cat.TECH,       7, "industrialforegoing:machine_frame_pity","Automated farms, mob processing and factory machines."),
        mod("mekanism",      "Mekanism",                    Cat.TECH,       8, "mekanism:metallurgic_infuser",   "Ore processing, machines and power, plus Mekanism Tools armour and paxels.", "mekanism", "mekanismtools"),
        mod("ftbultimine",   "FTB Ultimine",                Cat.PRODUCTION, 4, "minecraft:diamond_pickaxe",      "Hold the Ultimine key to mine a whole vein or patch at once."),
        mod("buildinggadgets2","Building Gadgets",          Cat.PRODUCTION, 4, "buildinggadgets2:gadget_building","Place, swap, copy and paste blocks in bulk."),
        mod("mininggadgets", "Mining Gadgets",              Cat.PRODUCTION, 5, "mininggadgets:mininggadget",      "A laser mining tool that clears large areas fast."),
        mod("torchmaster",   "Torchmaster",                 Cat.MOBS,       3, "torchmaster:megatorch",          "Mega Torches stop hostile mobs spawning across a large area."),
        mod("easy_villagers","Easy Villagers",              Cat.MOBS,       4, "easy_villagers:auto_trader",     "Pick up villagers and keep them in compact trading, breeding and farm blocks."),
        mod("easyelevators", "Easy Elevators",              Cat.QOL,        2, "minecraft:iron_block",            "Iron or copper block platforms in a shaft become elevators: jump to go up, sneak to go down."),
        mod("toolbelt",      "Tool Belt",                   Cat.STORAGE,    2, "toolbelt:belt",                  "A belt of pouches that holds your tools, swapped in with a hotkey."),
        mod("enderio",       "Ender IO",                    Cat.TECH,       7, "enderio:sag_mill",               "Conduits, alloy smelting, the SAG Mill, solar power and powered spawners.", "enderio", "endercore"),
        mod("mysticalagriculture","Mystical Agriculture",   Cat.PRODUCTION, 6, "mysticalagriculture:inferium_essence","Grow crops that drop resources, from coal and iron to diamonds, in tiers."),
        mod("productivebees","Productive Bees",             Cat.PRODUCTION, 5, "productivebees:advanced_oak_beehive","Breed resource bees whose combs give ores and materials. Wild bee nests can't be broken until unlocked.", "productivebees", "productivelib"),
        mod("mob_grinding_utils","Mob Grinding Utils",      Cat.MOBS,       5, "mob_grinding_utils:absorption_hopper","Fans, mob crushers, XP collection and tanks for proper mob farms."),
        mod("hostilenetworks","Hostile Neural Networks",    Cat.MOBS,       6, "hostilenetworks:sim_chamber",     "Train data models by fighting a mob, then simulate its drops without spawning it."),
        mod("darkutils",      "Dark Utilities",             Cat.MOBS,       3, "darkutils:vector_plate",         "Vector Plates that move mobs and items, plus other mob-handling plates and charms.")
    );

    /**
     * When no namespaces are passed, the mod owns only its own id as a namespace. Mekanism passes
     * "mekanism" and "mekanismtools", so both namespaces resolve to that one entry.
     */
    private static Mod mod(String id, String name, Cat cat, int base, String icon, String desc, String... ns) {
        return new Mod(id, name, cat, base, icon, desc, ns.length == 0 ? List.of(id) : List.of(ns));
    }

    /**
     * Both maps are filled once by the static block below and only read afterwards; on a duplicate
     * id or namespace, HashMap.put keeps the later entry.
     */
    private static final Map<String, Mod> BY_ID = new HashMap<>();
    private static final Map<String, Mod> BY_NS = new HashMap<>();
    static {
        // This block must come after ALL and both map declarations in the source, because static
        // initialisers run in textual order and ALL would still be null here otherwise.
        for (Mod m : ALL) {
            BY_ID.put(m.id(), m);
            for (String n : m.namespaces()) BY_NS.put(n, m);
        }
    }

    /**
     * Returns null for an id that is not in the catalogue, so callers must have a known id or
     * handle null.
     */
    public static Mod byId(String id) { return BY_ID.get(id); }

    /** The mod that owns a namespace, or null if it isn't a gated tool. */
    public static Mod byNamespace(String ns) { return BY_NS.get(ns); }

    /** Picks the player already holds in a category. */
    public static int picks(Collection<String> owned, Cat cat) {
        int n = 0;
        // Owned ids missing from the catalogue are skipped, so they never raise a price. Each
        // element is counted, so a repeated id in the collection counts twice.
        for (String id : owned) { Mod m = byId(id); if (m != null && m.cat() == cat) n++; }
        return n;
    }

    /** Cost of a mod given the player's picks in its category: the base cost
     *  for the first pick, otherwise the base plus the larger of the scaled pick
     *  count and a quarter of the base per scaled pick. The pick count is
     *  doubled when {@code discountOff} is set. */
    public static int cost(Mod mod, Collection<String> owned, boolean discountOff) {
        int p = picks(owned, mod.cat());
        // An empty owned collection, or no owned mod in this category, gives p = 0 and the plain
        // base cost.
        if (p == 0) return mod.base();
        int off = p * (discountOff ? 2 : 1);
        // Example: Mekanism (base 8) with one TECH pick gives off = 1 and ceil(8 × 0.25 × 1) = 2,
        // so max(1, 2) = 2 and the cost is 10. With discountOff, off = 2, ceil(4) = 4 and the cost
        // is 12. For Trash Cans (base 1) with two QOL picks, off = 2 and ceil(0.5) = 1, so max(2,
        // 1) = 2 and the cost is 3. The max keeps cheap mods rising by at least one point per
        // scaled pick.
        return mod.base() + Math.max(off, (int) Math.ceil(mod.base() * 0.25 * off));
    }

    // Progress needed per point, and progress awarded per source.
    public static final int PROGRESS_PER_POINT = 100;
    public static final int ADVANCEMENT = 10;
    public static final int CHALLENGE = 25;
    /**
     * At 100 progress per point, five ordinary quests earn one point. A quest whose chapter is in
     * the story chapter group earns STORY_QUEST instead, so two story quests make a point.
     */
    public static final int QUEST = 20;
    public static final int STORY_QUEST = 50;
    public static final int XP_PER_PROGRESS = 4;
}
