// Stand-in for Minecraft's LootTable: read from data/<ns>/loot_table/<path>.json; each pool's rolls pick weighted item entries into free slots.
package net.minecraft.world.level.storage.loot;

import java.io.*;
import java.util.*;
import com.google.gson.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;

public class LootTable {
    private final JsonArray pools;

    private LootTable(JsonArray pools) { this.pools = pools; }

    public static LootTable load(ResourceManager resources, ResourceKey<LootTable> key) {
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(key.location().getNamespace(), "loot_table/" + key.location().getPath() + ".json");
        try (Reader reader = resources.getResource(file).orElseThrow().openAsReader()) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            return new LootTable(json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray());
        } catch (IOException | RuntimeException e) {
            return new LootTable(new JsonArray());
        }
    }

    /**
     * Reads rolls only as a constant or a min/max range and ignores conditions, functions and
     * bonus rolls; entries other than plain items take their weight but give nothing, and each hit
     * puts one item in a random empty slot, unlike Minecraft, which applies all of these and
     * spreads stacks over slots.
     */
    public void fill(Container container, RandomSource random) {
        for (JsonElement p : pools) {
            JsonObject pool = p.getAsJsonObject();
            JsonElement r = pool.get("rolls");
            int rolls = r.isJsonPrimitive() ? r.getAsInt() : r.getAsJsonObject().get("min").getAsInt() + random.nextInt(r.getAsJsonObject().get("max").getAsInt() - r.getAsJsonObject().get("min").getAsInt() + 1);
            List<JsonObject> entries = new ArrayList<>();
            int total = 0;
            for (JsonElement e : pool.getAsJsonArray("entries")) { entries.add(e.getAsJsonObject()); total += weight(e.getAsJsonObject()); }
            for (int i = 0; i < rolls && total > 0; i++) {
                int pick = random.nextInt(total);
                for (JsonObject entry : entries) {
                    pick -= weight(entry);
                    if (pick >= 0) continue;
                    List<Integer> free = new ArrayList<>();
                    for (int slot = 0; slot < container.getContainerSize(); slot++) if (container.getItem(slot).isEmpty()) free.add(slot);
                    if (entry.get("type").getAsString().equals("minecraft:item") && !free.isEmpty())
                        container.setItem(free.get(random.nextInt(free.size())), new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()))));
                    break;
                }
            }
        }
    }

    private static int weight(JsonObject entry) { return entry.has("weight") ? entry.get("weight").getAsInt() : 1; }
}
