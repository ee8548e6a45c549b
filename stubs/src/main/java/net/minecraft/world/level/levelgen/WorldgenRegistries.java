// Stand-in for vanilla's data-pack registry loading: BIOME (vanilla keys, tags in code, NeoForge add_spawns and add_features modifiers from data),
// STRUCTURE (+ tags), STRUCTURE_SET and CONFIGURED/PLACED_FEATURE from data JSON, with vanilla's village_plains, #village and villages set in code.
package net.minecraft.world.level.levelgen;

import java.io.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.*;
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
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.levelgen.feature.*;
import net.minecraft.world.level.levelgen.feature.configurations.*;
import net.minecraft.world.level.levelgen.feature.stateproviders.*;
import net.minecraft.world.level.levelgen.placement.*;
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
                // Every biome gets empty default settings here, whereas vanilla's biomes carry
                // their climate, effects, spawns and features from data.
                Registry.register(registry, key, new Biome.BiomeBuilder().build());
                Holder<Biome> h = registry.getHolderOrThrow(key);
                all.add(h);
                if (key.location().getPath().endsWith("ocean")) oceans.add(h);
                if (key.location().getPath().endsWith("river")) rivers.add(h);
                // Only meadow and jagged peaks go in is_mountain; vanilla's tag also holds the
                // other peaks, the slopes and the cherry grove.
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
        // Only the plains village is built in code, so the village tag and the villages set hold
        // just it; vanilla's hold five village kinds.
        Registry.register(structures, ResourceLocation.withDefaultNamespace("village_plains"),
                new JigsawStructure(new Structure.StructureSettings(HolderSet.direct(biomes.getHolderOrThrow(Biomes.PLAINS)))));
        each(resources, "worldgen/structure", (id, json) -> {
            StructureType<?> type = BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.parse(json.get("type").getAsString()));
            Registry.register(structures, id, type.codec().decode(ops, toTag(json)).getOrThrow());
        });
        Map<ResourceLocation, List<String>> raw = new HashMap<>(Map.of(ResourceLocation.withDefaultNamespace("village"), new ArrayList<>(List.of("minecraft:village_plains"))));
        // The replace flag and object-form entries are not handled here; vanilla honours replace
        // and optional ids.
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
            // Each entry's weight is fixed at 1, and every placement is read as random spread with
            // its type and other fields ignored, unlike vanilla's structure set codec.
            for (JsonElement e : json.getAsJsonArray("structures"))
                structures.getHolder(ResourceLocation.parse(e.getAsJsonObject().get("structure").getAsString())).ifPresent(h -> entries.add(new StructureSet.StructureSelectionEntry(h, 1)));
            Registry.register(sets, id, new StructureSet(entries, new RandomSpreadStructurePlacement(p.get("spacing").getAsInt(), p.get("separation").getAsInt(), p.get("salt").getAsInt())));
        });
        List<Registry<?>> all = new ArrayList<>(List.of(biomes, structures, sets));
        features(resources, ops, biomes, all);
        return all;
    }

    /** Configured and placed features from data (vanilla's lava lake unless data overrides it), and the add_features biome modifiers. */
    private static void features(ResourceManager resources, RegistryOps<Tag> ops, MappedRegistry<Biome> biomes, List<Registry<?>> all) {
        MappedRegistry<ConfiguredFeature<?, ?>> configured = new MappedRegistry<>(Registries.CONFIGURED_FEATURE, Lifecycle.stable());
        each(resources, "worldgen/configured_feature", (id, json) -> Registry.register(configured, id, configure(BuiltInRegistries.FEATURE.get(ResourceLocation.parse(json.get("type").getAsString())), toTag(json.get("config")), ops)));
        ResourceLocation lava = ResourceLocation.withDefaultNamespace("lake_lava");
        if (!configured.containsKey(lava)) Registry.register(configured, lava, new ConfiguredFeature<>(Feature.LAKE, new LakeFeature.Configuration(BlockStateProvider.simple(Blocks.LAVA), BlockStateProvider.simple(Blocks.STONE))));
        MappedRegistry<PlacedFeature> placed = new MappedRegistry<>(Registries.PLACED_FEATURE, Lifecycle.stable());
        // The JSON placement modifiers are dropped; vanilla's placed features apply them.
        each(resources, "worldgen/placed_feature", (id, json) -> Registry.register(placed, id, new PlacedFeature(configured.getHolder(ResourceLocation.parse(json.get("feature").getAsString())).orElseThrow(), List.of())));
        // Vanilla's lake_lava_surface: one chunk in 200, at a random column's surface, in every overworld biome.
        PlacedFeature lake = new PlacedFeature(configured.getHolder(lava).orElseThrow(), List.of((level, random, p) -> random.nextInt(200) == 0 ? Stream.of(p.offset(random.nextInt(16), 0, random.nextInt(16))) : Stream.empty(),
            (level, random, p) -> Stream.of(p.atY(level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, p.getX(), p.getZ())))));
        Holder<PlacedFeature> surface = placed.register(ResourceKey.create(Registries.PLACED_FEATURE, ResourceLocation.withDefaultNamespace("lake_lava_surface")), lake, RegistrationInfo.BUILT_IN);
        biomes.forEach(b -> b.features(GenerationStep.Decoration.LAKES).add(surface));
        each(resources, "neoforge/biome_modifier", (id, json) -> {
            if (!json.get("type").getAsString().equals("neoforge:add_features")) return;
            String tag = json.get("biomes").getAsString();
            Holder<PlacedFeature> feature = placed.getHolder(ResourceLocation.parse(json.get("features").getAsString())).orElseThrow();
            GenerationStep.Decoration step = GenerationStep.Decoration.valueOf(json.get("step").getAsString().toUpperCase(Locale.ROOT));
            // Only a tag in biomes and a single feature id are read; NeoForge also accepts lists
            // and plain ids.
            biomes.asLookup().get(TagKey.create(Registries.BIOME, ResourceLocation.parse(tag.substring(1)))).orElseThrow().forEach(b -> b.value().features(step).add(feature));
        });
        all.addAll(List.of(configured, placed));
    }

    @SuppressWarnings("unchecked")
    private static <FC extends FeatureConfiguration> ConfiguredFeature<?, ?> configure(Feature<FC> feature, Tag config, RegistryOps<Tag> ops) {
        return new ConfiguredFeature<>(feature, feature.codec().parse(ops, config).getOrThrow());
    }

    private static void each(ResourceManager resources, String dir, BiConsumer<ResourceLocation, JsonObject> action) {
        resources.listResourceStacks(dir, id -> id.getPath().endsWith(".json")).forEach((file, stack) -> {
            String path = file.getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring(dir.length() + 1, path.length() - 5));
            // A bad file is only logged and skipped, whereas vanilla's registry loading fails with
            // an error.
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
