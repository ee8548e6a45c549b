// Stand-in for Minecraft's Feature: a placeable world-generation feature (vanilla lake registered here).
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.*;
import net.minecraft.core.*;
import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.feature.configurations.*;

public abstract class Feature<FC extends FeatureConfiguration> {
    public static final Feature<LakeFeature.Configuration> LAKE = Registry.register(BuiltInRegistries.FEATURE, "lake", new LakeFeature(LakeFeature.Configuration.CODEC));

    private final Codec<FC> codec;

    public Feature(Codec<FC> codec) { this.codec = codec; }
    public Codec<FC> codec() { return codec; }
    /**
     * Unlike Minecraft, which first returns false when level.ensureCanWrite(origin) fails, this
     * stub always builds the context.
     */
    public boolean place(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) { return place(new FeaturePlaceContext<>(Optional.empty(), level, generator, random, origin, config)); }
    public abstract boolean place(FeaturePlaceContext<FC> context);
}
