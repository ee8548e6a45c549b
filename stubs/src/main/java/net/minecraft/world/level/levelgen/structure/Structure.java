// Stand-in for Minecraft's Structure: settings decoded by simpleCodec; generate() turns a generation point into a start.
package net.minecraft.world.level.levelgen.structure;

import java.util.*;
import java.util.function.*;
import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.structure.pieces.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }
    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) { return StructureSettings.CODEC.xmap(factory, s -> s.settings); }
    public HolderSet<Biome> biomes() { return settings.biomes(); }
    public GenerationStep.Decoration step() { return settings.step(); }

    public StructureStart generate(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource, RandomState randomState,
                                   StructureTemplateManager structureTemplateManager, long seed, ChunkPos chunkPos, int references,
                                   LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
        GenerationContext context = new GenerationContext(registryAccess, chunkGenerator, biomeSource, randomState, structureTemplateManager, seed, chunkPos, heightAccessor, validBiome);
        return findGenerationPoint(context).filter(stub -> validBiome.test(biomeSource.getNoiseBiome(stub.position().getX() >> 2, stub.position().getY() >> 2, stub.position().getZ() >> 2, randomState.sampler())))
            .map(stub -> new StructureStart(this, chunkPos, references, stub.getPiecesBuilder().build())).filter(StructureStart::isValid).orElse(StructureStart.INVALID_START);
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);
    public abstract StructureType<?> type();

    /**
     * Only biomes and step are kept, while Minecraft's settings also hold spawn overrides and
     * terrain adaptation.
     */
    public record StructureSettings(HolderSet<Biome> biomes, GenerationStep.Decoration step) {
        public StructureSettings(HolderSet<Biome> biomes) { this(biomes, GenerationStep.Decoration.SURFACE_STRUCTURES); }

        public static final MapCodec<StructureSettings> CODEC = new MapCodec<>() {
            @Override
            public <T> DataResult<StructureSettings> decode(DynamicOps<T> ops, T map) {
                HolderGetter<Biome> biomes = ((RegistryOps<T>) ops).lookupProvider().lookupOrThrow(Registries.BIOME);
                // The biomes field must be one id or one #tag string here, while Minecraft's codec
                // also accepts a list of biome ids.
                String id = ops.get(map, "biomes").flatMap(ops::getStringValue).getOrThrow();
                HolderSet<Biome> set = id.startsWith("#") ? biomes.get(TagKey.create(Registries.BIOME, ResourceLocation.parse(id.substring(1)))).orElseThrow()
                    : HolderSet.direct(biomes.get(ResourceKey.create(Registries.BIOME, ResourceLocation.parse(id))).orElseThrow());
                String step = ops.get(map, "step").flatMap(ops::getStringValue).result().orElse("surface_structures");
                return DataResult.success(new StructureSettings(set, GenerationStep.Decoration.valueOf(step.toUpperCase(Locale.ROOT))));
            }

            @Override
            public <T> DataResult<T> encode(StructureSettings input, DynamicOps<T> ops, T map) {
                // Only step is written and biomes are left out, unlike Minecraft, which encodes
                // every settings field.
                return DataResult.success(ops.set(map, "step", ops.createString(input.step().name().toLowerCase(Locale.ROOT))));
            }
        };
    }

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource, RandomState randomState,
                                    StructureTemplateManager structureTemplateManager, RandomSource random, long seed, ChunkPos chunkPos,
                                    LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
        public GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource, RandomState randomState,
                                 StructureTemplateManager structureTemplateManager, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor,
                                 Predicate<Holder<Biome>> validBiome) {
            // Seeded from the seed XOR the packed chunk position, so the sequence differs from
            // Minecraft, which seeds a worldgen random with the chunk's large-feature seed.
            this(registryAccess, chunkGenerator, biomeSource, randomState, structureTemplateManager, RandomSource.create(seed ^ chunkPos.toLong()), seed, chunkPos, heightAccessor, validBiome);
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
