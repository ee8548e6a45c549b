// Stand-in for Minecraft's Feature: a placeable world-generation feature with a config codec.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    public static final Feature<NoneFeatureConfiguration> NO_OP = register("no_op", new Feature<>(NoneFeatureConfiguration.CODEC) {
        @Override
        public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
            return true;
        }
    });
    public static final Feature<LakeFeature.Configuration> LAKE = register("lake", new LakeFeature(LakeFeature.Configuration.CODEC));

    private final Codec<FC> configuredCodec;

    public Feature(Codec<FC> codec) {
        this.configuredCodec = codec;
    }

    private static <C extends FeatureConfiguration, F extends Feature<C>> F register(String key, F feature) {
        return Registry.register(BuiltInRegistries.FEATURE, key, feature);
    }

    public Codec<FC> configuredCodec() {
        return configuredCodec;
    }

    public abstract boolean place(FeaturePlaceContext<FC> context);
}
