// Stand-in for Minecraft's LakeFeature: an ellipsoid lake below the origin (fluid below, air above) walled by the barrier.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.datafixers.util.*;
import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.levelgen.feature.configurations.*;
import net.minecraft.world.level.levelgen.feature.stateproviders.*;

public class LakeFeature extends Feature<LakeFeature.Configuration> {
    public LakeFeature(Codec<Configuration> codec) { super(codec); }

    /**
     * One fixed ellipsoid is used for every lake here, while Minecraft carves a random cluster of
     * ellipsoids.
     */
    private static boolean lake(int x, int y, int z) {
        double dx = (x - 7.5) / 6.5, dy = (y - 4.0) / 3.0, dz = (z - 7.5) / 6.5;
        return x > 0 && x < 15 && z > 0 && z < 15 && y > 0 && y < 7 && dx * dx + dy * dy + dz * dz < 1.0;
    }

    @Override
    public boolean place(FeaturePlaceContext<Configuration> context) {
        WorldGenLevel level = context.level();
        if (context.origin().getY() <= level.getMinBuildHeight() + 4) return false;
        BlockPos base = context.origin().below(4);
        BlockState fluid = context.config().fluid().getState(context.random(), context.origin()), barrier = context.config().barrier().getState(context.random(), context.origin());
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = 0; y < 8; y++) {
                    if (!lake(x, y, z)) continue;
                    BlockPos p = base.offset(x, y, z);
                    level.setBlock(p, y >= 4 ? Blocks.AIR.defaultBlockState() : fluid, 2);
                    if (y < 4) for (Direction d : Direction.values())
                        if (d != Direction.UP && !lake(x + d.getStepX(), y + d.getStepY(), z + d.getStepZ()) && !level.getBlockState(p.relative(d)).isSolid()) level.setBlock(p.relative(d), barrier, 2);
                }
        // Always true once past the height check, while Minecraft also returns false when the
        // lake's edge meets unsuitable blocks.
        return true;
    }

    public record Configuration(BlockStateProvider fluid, BlockStateProvider barrier) implements FeatureConfiguration {
        public static final Codec<Configuration> CODEC = new Codec<>() {
            // Encoding always fails in this stub, while Minecraft's codec encodes both providers.
            @Override
            public <T> DataResult<T> encode(Configuration input, DynamicOps<T> ops, T prefix) { return DataResult.error(() -> "Lake configurations are not encoded here"); }

            @Override
            public <T> DataResult<Pair<Configuration, T>> decode(DynamicOps<T> ops, T input) {
                return DataResult.success(Pair.of(new Configuration(block(ops, input, "fluid"), block(ops, input, "barrier")), input));
            }

            // Only a simple provider's state Name is read, unlike Minecraft's BlockStateProvider
            // codec.
            private <T> BlockStateProvider block(DynamicOps<T> ops, T input, String key) {
                return BlockStateProvider.simple(BuiltInRegistries.BLOCK.get(ResourceLocation.parse(ops.get(input, key).flatMap(p -> ops.get(p, "state")).flatMap(s -> ops.get(s, "Name")).flatMap(ops::getStringValue).getOrThrow())));
            }
        };
    }
}
