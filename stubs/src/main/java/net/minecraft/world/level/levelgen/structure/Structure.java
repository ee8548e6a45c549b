// Stand-in for Minecraft's Structure: settings (biomes, step, terrain) decoded by simpleCodec, and generate() turning a
// GenerationStub found for a chunk into a StructureStart.
package net.minecraft.world.level.levelgen.structure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    /** A codec reading only the common structure settings, as vanilla's simpleCodec. */
    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        return StructureSettings.CODEC.xmap(factory, s -> s.settings);
    }

    public HolderSet<Biome> biomes() {
        return settings.biomes();
    }

    public Map<MobCategory, StructureSpawnOverride> spawnOverrides() {
        return settings.spawnOverrides();
    }

    public GenerationStep.Decoration step() {
        return settings.step();
    }

    public TerrainAdjustment terrainAdaptation() {
        return settings.terrainAdaptation();
    }

    public BoundingBox adjustBoundingBox(BoundingBox box) {
        return terrainAdaptation() != TerrainAdjustment.NONE ? box.inflatedBy(12) : box;
    }

    public StructureStart generate(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource, RandomState randomState,
                                   StructureTemplateManager structureTemplateManager, long seed, ChunkPos chunkPos, int references,
                                   LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
        GenerationContext context = new GenerationContext(registryAccess, chunkGenerator, biomeSource, randomState, structureTemplateManager, seed, chunkPos, heightAccessor, validBiome);
        Optional<GenerationStub> stub = findValidGenerationPoint(context);
        if (stub.isPresent()) {
            StructureStart start = new StructureStart(this, chunkPos, references, stub.get().getPiecesBuilder().build());
            if (start.isValid()) return start;
        }
        return StructureStart.INVALID_START;
    }

    protected Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) {
        return findGenerationPoint(context).filter(stub -> {
            BlockPos p = stub.position();
            return context.validBiome().test(context.chunkGenerator().getBiomeSource()
                    .getNoiseBiome(p.getX() >> 2, p.getY() >> 2, p.getZ() >> 2, context.randomState().sampler()));
        });
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    public void afterPlace(WorldGenLevel level, StructureManager structureManager, ChunkGenerator chunkGenerator, RandomSource random,
                           BoundingBox boundingBox, ChunkPos chunkPos, PiecesContainer pieces) {
    }

    public record StructureSettings(HolderSet<Biome> biomes, Map<MobCategory, StructureSpawnOverride> spawnOverrides,
                                    GenerationStep.Decoration step, TerrainAdjustment terrainAdaptation) {
        public StructureSettings(HolderSet<Biome> biomes) {
            this(biomes, Map.of(), GenerationStep.Decoration.SURFACE_STRUCTURES, TerrainAdjustment.NONE);
        }

        /** Reads "biomes" ("#tag", an id or a list of ids, resolved through RegistryOps), "step" and "terrain_adaptation". */
        public static final MapCodec<StructureSettings> CODEC = new MapCodec<>() {
            @Override
            public <T> DataResult<StructureSettings> decode(DynamicOps<T> ops, T map) {
                if (!(ops instanceof RegistryOps<T> registryOps)) return DataResult.error(() -> "Structure settings need RegistryOps");
                HolderGetter<Biome> biomes = registryOps.lookupProvider().lookupOrThrow(Registries.BIOME);
                DataResult<T> raw = ops.get(map, "biomes");
                if (raw.result().isEmpty()) return DataResult.error(() -> "Missing biomes");
                T value = raw.result().get();
                HolderSet<Biome> set;
                Optional<String> single = ops.getStringValue(value).result();
                if (single.isPresent() && single.get().startsWith("#")) {
                    TagKey<Biome> tag = TagKey.create(Registries.BIOME, ResourceLocation.parse(single.get().substring(1)));
                    Optional<HolderSet.Named<Biome>> named = biomes.get(tag);
                    if (named.isEmpty()) return DataResult.error(() -> "Unknown biome tag " + tag);
                    set = named.get();
                } else {
                    List<String> ids = new ArrayList<>();
                    if (single.isPresent()) ids.add(single.get());
                    else ops.getStream(value).result().orElse(Stream.empty()).forEach(t -> ops.getStringValue(t).result().ifPresent(ids::add));
                    List<Holder<Biome>> holders = new ArrayList<>();
                    for (String id : ids) {
                        Optional<? extends Holder<Biome>> holder = biomes.get(ResourceKey.create(Registries.BIOME, ResourceLocation.parse(id)));
                        if (holder.isEmpty()) return DataResult.error(() -> "Unknown biome " + id);
                        holders.add(holder.get());
                    }
                    set = HolderSet.direct(holders);
                }
                String step = ops.get(map, "step").flatMap(ops::getStringValue).result().orElse("surface_structures");
                String terrain = ops.get(map, "terrain_adaptation").flatMap(ops::getStringValue).result().orElse("none");
                GenerationStep.Decoration decoration = Stream.of(GenerationStep.Decoration.values()).filter(d -> d.getSerializedName().equals(step)).findFirst().orElse(GenerationStep.Decoration.SURFACE_STRUCTURES);
                TerrainAdjustment adjustment = Stream.of(TerrainAdjustment.values()).filter(t -> t.getSerializedName().equals(terrain)).findFirst().orElse(TerrainAdjustment.NONE);
                return DataResult.success(new StructureSettings(set, Map.of(), decoration, adjustment));
            }

            @Override
            public <T> DataResult<T> encode(StructureSettings input, DynamicOps<T> ops, T map) {
                T biomes = input.biomes().unwrapKey().map(tag -> ops.createString("#" + tag.location()))
                        .orElseGet(() -> ops.createList(input.biomes().stream().map(h -> ops.createString(h.unwrapKey().map(k -> k.location().toString()).orElse("")))));
                T out = ops.set(map, "biomes", biomes);
                out = ops.set(out, "spawn_overrides", ops.emptyMap());
                out = ops.set(out, "step", ops.createString(input.step().getSerializedName()));
                out = ops.set(out, "terrain_adaptation", ops.createString(input.terrainAdaptation().getSerializedName()));
                return DataResult.success(out);
            }
        };
    }

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource, RandomState randomState,
                                    StructureTemplateManager structureTemplateManager, RandomSource random, long seed, ChunkPos chunkPos,
                                    LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
        public GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource, RandomState randomState,
                                 StructureTemplateManager structureTemplateManager, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor,
                                 Predicate<Holder<Biome>> validBiome) {
            this(registryAccess, chunkGenerator, biomeSource, randomState, structureTemplateManager, makeRandom(seed, chunkPos), seed, chunkPos, heightAccessor, validBiome);
        }

        /** Vanilla's large-feature seed: (x * a) ^ (z * b) ^ seed with a, b drawn from the world seed. */
        private static RandomSource makeRandom(long seed, ChunkPos chunkPos) {
            Random random = new Random(seed);
            long a = random.nextLong();
            long b = random.nextLong();
            return RandomSource.create((long) chunkPos.x * a ^ (long) chunkPos.z * b ^ seed);
        }
    }

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder getPiecesBuilder() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}
