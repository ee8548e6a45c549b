// Stand-in for vanilla's data-pack registry loading: BIOME (vanilla keys, tags in code, NeoForge add_spawns modifiers from data), STRUCTURE (+ tags)
// and STRUCTURE_SET from data JSON, with vanilla's village_plains, #village and villages set in code.
package net.minecraft.world.level.levelgen;

import java.io.*;
import java.util.*;
import java.util.function.*;
import com.google.gson.*;
import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.tags.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.placement.*;
import net.minecraft.world.level.levelgen.structure.structures.*;
import org.slf4j.*;

public final class WorldgenRegistries {
    private static final Logger LOG = LoggerFactory.getLogger("WorldgenRegistries");

    public static MappedRegistry<Biome> createBiomes() {
        MappedRegistry<Biome> registry = new MappedRegistry<>(Registries.BIOME, Lifecycle.stable());
        List<Holder<Biome>> all = new ArrayList<>(), oceans = new ArrayList<>(), rivers = new ArrayList<>(), mountains = new ArrayList<>();
        for (var field : Biomes.class.getFields()) {
            try {
                @SuppressWarnings("unchecked") ResourceKey<Biome> key = (ResourceKey<Biome>) field.get(null);
                Registry.register(registry, key, new Biome.BiomeBuilder().build());
                Holder<Biome> h = registry.getHolderOrThrow(key);
                all.add(h);
                if (key.location().getPath().endsWith("ocean")) oceans.add(h);
                if (key.location().getPath().endsWith("river")) rivers.add(h);
                if (key == Biomes.MEADOW || key == Biomes.JAGGED_PEAKS) mountains.add(h);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        registry.bindTags(Map.of(TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("is_overworld")), all, BiomeTags.IS_OCEAN, oceans, BiomeTags.IS_RIVER, rivers, BiomeTags.IS_MOUNTAIN, mountains));
        return registry;
    }

    public static List<Registry<?>> load(ResourceManager resources) {
        MappedRegistry<Biome> biomes = createBiomes();
        each(resources, "neoforge/biome_modifier", (id, json) -> {  // NeoForge's add_spawns biome modifiers, applied as the server starts
            if (!json.get("type").getAsString().equals("neoforge:add_spawns")) return;
            String in = json.get("biomes").getAsString();
            JsonElement spawners = json.get("spawners");
            for (JsonElement e : spawners.isJsonArray() ? spawners.getAsJsonArray() : List.of(spawners)) {
                JsonObject o = e.getAsJsonObject();
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(o.get("type").getAsString()));
                var data = new MobSpawnSettings.SpawnerData(type, o.get("weight").getAsInt(), o.get("minCount").getAsInt(), o.get("maxCount").getAsInt());
                biomes.holders().filter(h -> in.startsWith("#") ? h.is(TagKey.create(Registries.BIOME, ResourceLocation.parse(in.substring(1))))
                        : h.key().location().equals(ResourceLocation.parse(in))).forEach(h -> h.value().getMobSettings().addSpawn(type.getCategory(), data));
            }
        });
        RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, new RegistryAccess.ImmutableRegistryAccess(List.of(biomes)));
        MappedRegistry<Structure> structures = new MappedRegistry<>(Registries.STRUCTURE, Lifecycle.stable());
        Registry.register(structures, ResourceLocation.withDefaultNamespace("village_plains"),
                new JigsawStructure(new Structure.StructureSettings(HolderSet.direct(biomes.getHolderOrThrow(Biomes.PLAINS)))));
        each(resources, "worldgen/structure", (id, json) -> {
            StructureType<?> type = BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.parse(json.get("type").getAsString()));
            Registry.register(structures, id, type.codec().decode(ops, toTag(json)).getOrThrow());
        });
        Map<ResourceLocation, List<String>> raw = new HashMap<>(Map.of(ResourceLocation.withDefaultNamespace("village"), new ArrayList<>(List.of("minecraft:village_plains"))));
        each(resources, "tags/worldgen/structure", (id, json) -> json.getAsJsonArray("values").forEach(e -> raw.computeIfAbsent(id, k -> new ArrayList<>()).add(e.getAsString())));
        Map<TagKey<Structure>, List<Holder<Structure>>> tags = new HashMap<>();
        raw.keySet().forEach(id -> tags.put(TagKey.create(Registries.STRUCTURE, id), resolve(id, raw, structures, new ArrayList<>())));
        structures.bindTags(tags);
        MappedRegistry<StructureSet> sets = new MappedRegistry<>(Registries.STRUCTURE_SET, Lifecycle.stable());
        Registry.register(sets, ResourceLocation.withDefaultNamespace("villages"), new StructureSet(List.of(new StructureSet.StructureSelectionEntry(
                structures.getHolderOrThrow(ResourceKey.create(Registries.STRUCTURE, ResourceLocation.withDefaultNamespace("village_plains"))), 1)), new RandomSpreadStructurePlacement(34, 8, 10387312)));
        each(resources, "worldgen/structure_set", (id, json) -> {
            JsonObject p = json.getAsJsonObject("placement");
            List<StructureSet.StructureSelectionEntry> entries = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray("structures"))
                structures.getHolder(ResourceLocation.parse(e.getAsJsonObject().get("structure").getAsString())).ifPresent(h -> entries.add(new StructureSet.StructureSelectionEntry(h, 1)));
            Registry.register(sets, id, new StructureSet(entries, new RandomSpreadStructurePlacement(p.get("spacing").getAsInt(), p.get("separation").getAsInt(), p.get("salt").getAsInt())));
        });
        return List.of(biomes, structures, sets);
    }

    private static void each(ResourceManager resources, String dir, BiConsumer<ResourceLocation, JsonObject> action) {
        resources.listResourceStacks(dir, id -> id.getPath().endsWith(".json")).forEach((file, stack) -> {
            String path = file.getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring(dir.length() + 1, path.length() - 5));
            for (Resource resource : stack) {
                try (Reader reader = resource.openAsReader()) {
                    action.accept(id, JsonParser.parseReader(reader).getAsJsonObject());
                } catch (IOException | RuntimeException e) {
                    LOG.warn("Skipping {} {}: {}", dir, id, e.toString());
                }
            }
        });
    }

    private static List<Holder<Structure>> resolve(ResourceLocation tag, Map<ResourceLocation, List<String>> raw, Registry<Structure> structures, List<Holder<Structure>> out) {
        for (String value : raw.getOrDefault(tag, List.of())) {
            if (value.startsWith("#")) resolve(ResourceLocation.parse(value.substring(1)), raw, structures, out);
            else structures.getHolder(ResourceLocation.parse(value)).filter(h -> !out.contains(h)).ifPresent(out::add);
        }
        return out;
    }

    private static Tag toTag(JsonElement json) {
        if (json instanceof JsonObject o) {
            CompoundTag tag = new CompoundTag();
            o.entrySet().forEach(e -> tag.put(e.getKey(), toTag(e.getValue())));
            return tag;
        }
        if (json instanceof JsonArray a) {
            ListTag list = new ListTag();
            a.forEach(e -> list.add(toTag(e)));
            return list;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) return ByteTag.valueOf(p.getAsBoolean());
        if (!p.isNumber()) return StringTag.valueOf(p.getAsString());
        double d = p.getAsDouble();
        return d != Math.rint(d) ? DoubleTag.valueOf(d) : Math.abs(d) <= Integer.MAX_VALUE ? IntTag.valueOf((int) d) : LongTag.valueOf((long) d);
    }
}
