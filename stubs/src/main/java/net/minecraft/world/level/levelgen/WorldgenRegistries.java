// Stand-in for vanilla's data-pack registry loading (no vanilla class of this name): builds the data-driven worldgen registries the server's RegistryAccess needs.
// Biomes are the vanilla keys with vanilla tags bound in code; structures are decoded from
// data/<ns>/worldgen/structure/*.json with their StructureType's MapCodec (JSON -> NBT -> RegistryOps<Tag>);
// structure sets (random_spread) from data/<ns>/worldgen/structure_set/*.json; structure tags from
// data/<ns>/tags/worldgen/structure/*.json. minecraft:village_plains (a JigsawStructure) and #minecraft:village exist in code.
package net.minecraft.world.level.levelgen;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Lifecycle;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WorldgenRegistries {
    private static final Logger LOG = LoggerFactory.getLogger("WorldgenRegistries");
    private static Registry<Biome> defaultBiomes;

    private WorldgenRegistries() {
    }

    private static TagKey<Biome> biomeTag(String name) {
        return TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
    }

    /** The vanilla biome keys with #is_overworld, #is_ocean, #is_deep_ocean, #is_river, #is_beach, #is_mountain, #is_hill, #is_forest, #is_taiga bound. */
    public static MappedRegistry<Biome> createBiomes() {
        MappedRegistry<Biome> registry = new MappedRegistry<>(Registries.BIOME, Lifecycle.stable());
        Map<ResourceKey<Biome>, Float> temperatures = new LinkedHashMap<>();
        for (var field : Biomes.class.getFields()) {
            try {
                @SuppressWarnings("unchecked") ResourceKey<Biome> key = (ResourceKey<Biome>) field.get(null);
                String p = key.location().getPath();
                float t = p.contains("frozen") || p.contains("snowy") || p.equals("grove") || p.equals("jagged_peaks") ? 0.0F
                        : p.equals("desert") || p.equals("savanna") ? 2.0F : 0.7F;
                temperatures.put(key, t);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        temperatures.forEach((key, t) -> Registry.register(registry, key,
                new Biome.BiomeBuilder().temperature(t).hasPrecipitation(t < 1.5F).build()));
        Map<TagKey<Biome>, List<Holder<Biome>>> tags = new LinkedHashMap<>();
        tags.put(biomeTag("is_overworld"), holders(registry, temperatures.keySet().toArray(ResourceKey[]::new)));
        tags.put(biomeTag("is_deep_ocean"), holders(registry, Biomes.DEEP_FROZEN_OCEAN, Biomes.DEEP_COLD_OCEAN, Biomes.DEEP_OCEAN, Biomes.DEEP_LUKEWARM_OCEAN));
        tags.put(biomeTag("is_ocean"), holders(registry, Biomes.DEEP_FROZEN_OCEAN, Biomes.DEEP_COLD_OCEAN, Biomes.DEEP_OCEAN, Biomes.DEEP_LUKEWARM_OCEAN,
                Biomes.FROZEN_OCEAN, Biomes.OCEAN, Biomes.COLD_OCEAN, Biomes.LUKEWARM_OCEAN, Biomes.WARM_OCEAN));
        tags.put(biomeTag("is_river"), holders(registry, Biomes.RIVER, Biomes.FROZEN_RIVER));
        tags.put(biomeTag("is_beach"), holders(registry, Biomes.BEACH, Biomes.SNOWY_BEACH));
        tags.put(biomeTag("is_mountain"), holders(registry, Biomes.MEADOW, Biomes.FROZEN_PEAKS, Biomes.JAGGED_PEAKS, Biomes.STONY_PEAKS, Biomes.SNOWY_SLOPES, Biomes.CHERRY_GROVE));
        tags.put(biomeTag("is_hill"), holders(registry, Biomes.WINDSWEPT_HILLS));
        tags.put(biomeTag("is_forest"), holders(registry, Biomes.FOREST, Biomes.GROVE));
        tags.put(biomeTag("is_taiga"), holders(registry, Biomes.TAIGA));
        registry.bindTags(tags);
        return registry;
    }

    @SafeVarargs
    private static List<Holder<Biome>> holders(Registry<Biome> registry, ResourceKey<Biome>... keys) {
        List<Holder<Biome>> out = new ArrayList<>();
        for (ResourceKey<Biome> key : keys) out.add(registry.getHolderOrThrow(key));
        return out;
    }

    /** A shared biome registry for levels whose server has none. */
    public static synchronized Registry<Biome> defaultBiomes() {
        if (defaultBiomes == null) defaultBiomes = createBiomes();
        return defaultBiomes;
    }

    /** BIOME, STRUCTURE (with tags) and STRUCTURE_SET registries, loaded from the resource manager's data. */
    public static List<Registry<?>> load(ResourceManager resources) {
        MappedRegistry<Biome> biomes = createBiomes();
        RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, new RegistryAccess.ImmutableRegistryAccess(List.of(biomes)));
        MappedRegistry<Structure> structures = new MappedRegistry<>(Registries.STRUCTURE, Lifecycle.stable());
        Registry.register(structures, ResourceLocation.withDefaultNamespace("village_plains"),
                new JigsawStructure(new Structure.StructureSettings(HolderSet.direct(biomes.getHolderOrThrow(Biomes.PLAINS)))));
        resources.listResources("worldgen/structure", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            ResourceLocation id = strip(file, "worldgen/structure/");
            try {
                JsonObject json = read(resource).getAsJsonObject();
                ResourceLocation typeId = ResourceLocation.parse(json.get("type").getAsString());
                StructureType<?> type = BuiltInRegistries.STRUCTURE_TYPE.get(typeId);
                if (type == null) {
                    LOG.warn("Skipping structure {}: unknown type {}", id, typeId);
                    return;
                }
                MapCodec<? extends Structure> codec = type.codec();
                Optional<? extends Structure> structure = codec.decode(ops, toTag(json)).result();
                if (structure.isPresent()) Registry.register(structures, id, structure.get());
                else LOG.warn("Skipping structure {}: could not decode", id);
            } catch (IOException | RuntimeException e) {
                LOG.warn("Skipping structure {}: {}", id, e.toString());
            }
        });
        Map<TagKey<Structure>, List<Holder<Structure>>> tags = loadTags(resources, structures);
        structures.bindTags(tags);
        MappedRegistry<StructureSet> sets = new MappedRegistry<>(Registries.STRUCTURE_SET, Lifecycle.stable());
        resources.listResources("worldgen/structure_set", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            ResourceLocation id = strip(file, "worldgen/structure_set/");
            try {
                JsonObject json = read(resource).getAsJsonObject();
                JsonObject placement = json.getAsJsonObject("placement");
                if (!"minecraft:random_spread".equals(ResourceLocation.parse(placement.get("type").getAsString()).toString())) return;
                List<StructureSet.StructureSelectionEntry> entries = new ArrayList<>();
                for (JsonElement e : json.getAsJsonArray("structures")) {
                    JsonObject entry = e.getAsJsonObject();
                    structures.getHolder(ResourceLocation.parse(entry.get("structure").getAsString()))
                            .ifPresent(h -> entries.add(new StructureSet.StructureSelectionEntry(h, entry.has("weight") ? entry.get("weight").getAsInt() : 1)));
                }
                if (entries.isEmpty()) return;
                Registry.register(sets, id, new StructureSet(entries, new RandomSpreadStructurePlacement(placement.get("spacing").getAsInt(),
                        placement.get("separation").getAsInt(), placement.get("salt").getAsInt())));
            } catch (IOException | RuntimeException e) {
                LOG.warn("Skipping structure set {}: {}", id, e.toString());
            }
        });
        return List.of(biomes, structures, sets);
    }

    /** Structure tags from data/<ns>/tags/worldgen/structure (all packs merged), nested "#tag" entries resolved. */
    private static Map<TagKey<Structure>, List<Holder<Structure>>> loadTags(ResourceManager resources, Registry<Structure> structures) {
        Map<ResourceLocation, List<String>> raw = new LinkedHashMap<>();
        raw.computeIfAbsent(ResourceLocation.withDefaultNamespace("village"), k -> new ArrayList<>()).add("minecraft:village_plains");
        resources.listResourceStacks("tags/worldgen/structure", id -> id.getPath().endsWith(".json")).forEach((file, stack) -> {
            ResourceLocation id = strip(file, "tags/worldgen/structure/");
            for (Resource resource : stack) {
                try {
                    JsonObject json = read(resource).getAsJsonObject();
                    List<String> values = raw.computeIfAbsent(id, k -> new ArrayList<>());
                    if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                    for (JsonElement e : json.getAsJsonArray("values")) values.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
                } catch (IOException | RuntimeException e) {
                    LOG.warn("Skipping structure tag {}: {}", id, e.toString());
                }
            }
        });
        Map<TagKey<Structure>, List<Holder<Structure>>> out = new LinkedHashMap<>();
        for (ResourceLocation id : raw.keySet()) {
            List<Holder<Structure>> holders = new ArrayList<>();
            resolve(id, raw, structures, holders, new HashSet<>());
            out.put(TagKey.create(Registries.STRUCTURE, id), holders);
        }
        return out;
    }

    private static void resolve(ResourceLocation tag, Map<ResourceLocation, List<String>> raw, Registry<Structure> structures, List<Holder<Structure>> out, Set<ResourceLocation> seen) {
        if (!seen.add(tag)) return;
        for (String value : raw.getOrDefault(tag, List.of())) {
            if (value.startsWith("#")) {
                resolve(ResourceLocation.parse(value.substring(1)), raw, structures, out, seen);
            } else {
                structures.getHolder(ResourceLocation.parse(value)).ifPresent(h -> {
                    if (!out.contains(h)) out.add(h);
                });
            }
        }
    }

    private static ResourceLocation strip(ResourceLocation file, String prefix) {
        String path = file.getPath();
        return ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring(prefix.length(), path.length() - ".json".length()));
    }

    private static JsonElement read(Resource resource) throws IOException {
        try (Reader reader = resource.openAsReader()) {
            return JsonParser.parseReader(reader);
        }
    }

    /** JSON to NBT so the codecs can decode through NbtOps (numbers keep int/long/double kinds). */
    private static Tag toTag(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag tag = new CompoundTag();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) tag.put(e.getKey(), toTag(e.getValue()));
            return tag;
        }
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            for (JsonElement e : (JsonArray) json) list.add(toTag(e));
            return list;
        }
        if (json.isJsonPrimitive()) {
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isBoolean()) return ByteTag.valueOf(p.getAsBoolean());
            if (p.isNumber()) {
                double d = p.getAsDouble();
                if (d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE) return IntTag.valueOf((int) d);
                if (d == Math.rint(d)) return LongTag.valueOf((long) d);
                return DoubleTag.valueOf(d);
            }
            return StringTag.valueOf(p.getAsString());
        }
        return new CompoundTag();
    }
}
