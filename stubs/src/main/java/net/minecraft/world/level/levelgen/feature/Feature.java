// Stand-in for Minecraft's Feature: a placeable world-generation feature (vanilla lake registered here).
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.level.levelgen.feature.configurations.*;

public abstract class Feature<FC extends FeatureConfiguration> {
    public static final Feature<LakeFeature.Configuration> LAKE = Registry.register(BuiltInRegistries.FEATURE, "lake", new LakeFeature(LakeFeature.Configuration.CODEC));

    public Feature(Codec<FC> codec) {}
    public abstract boolean place(FeaturePlaceContext<FC> context);
}
