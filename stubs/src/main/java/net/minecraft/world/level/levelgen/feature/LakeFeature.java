// Stand-in for Minecraft's LakeFeature: fills an ellipsoid lake in the 16x8x16 envelope below the origin (lower half
// fluid, upper half air), with the barrier block around fluid where the ground is not solid.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public class LakeFeature extends Feature<LakeFeature.Configuration> {
    public LakeFeature(Codec<Configuration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<Configuration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        if (origin.getY() <= level.getMinBuildHeight() + 4) return false;
        BlockPos base = origin.below(4);
        BlockState fluid = context.config().fluid().getState(context.random(), origin);
        BlockState barrier = context.config().barrier().getState(context.random(), origin);
        boolean[] lake = new boolean[16 * 16 * 8];
        for (int x = 1; x < 15; x++)
            for (int z = 1; z < 15; z++)
                for (int y = 1; y < 7; y++) {
                    double dx = (x - 7.5) / 6.5, dy = (y - 4.0) / 3.0, dz = (z - 7.5) / 6.5;
                    lake[(x * 16 + z) * 8 + y] = dx * dx + dy * dy + dz * dz < 1.0;
                }
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = 0; y < 8; y++) {
                    if (!lake[(x * 16 + z) * 8 + y]) continue;
                    BlockPos p = base.offset(x, y, z);
                    level.setBlock(p, y >= 4 ? Blocks.AIR.defaultBlockState() : fluid, 2);
                    if (y < 4) {
                        for (Direction d : Direction.values()) {
                            if (d == Direction.UP) continue;
                            BlockPos n = p.relative(d);
                            int nx = x + d.getStepX(), ny = y + d.getStepY(), nz = z + d.getStepZ();
                            boolean inLake = nx >= 0 && nx < 16 && nz >= 0 && nz < 16 && ny >= 0 && ny < 8 && lake[(nx * 16 + nz) * 8 + ny];
                            if (!inLake && !level.getBlockState(n).isSolid()) level.setBlock(n, barrier, 2);
                        }
                    }
                }
        return true;
    }

    public record Configuration(BlockStateProvider fluid, BlockStateProvider barrier) implements FeatureConfiguration {
        /** Reads {"fluid": {"state": {"Name": ...}}, "barrier": {...}} (simple state providers, default states). */
        public static final Codec<Configuration> CODEC = new Codec<>() {
            @Override
            public <T> DataResult<T> encode(Configuration input, DynamicOps<T> ops, T prefix) {
                return DataResult.error(() -> "Lake configurations are not encoded by the stand-ins");
            }

            @Override
            public <T> DataResult<Pair<Configuration, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Block> fluid = block(ops, input, "fluid");
                DataResult<Block> barrier = block(ops, input, "barrier");
                if (fluid.result().isEmpty() || barrier.result().isEmpty()) return DataResult.error(() -> "Bad lake configuration");
                return DataResult.success(Pair.of(new Configuration(BlockStateProvider.simple(fluid.result().get()), BlockStateProvider.simple(barrier.result().get())), input));
            }

            private <T> DataResult<Block> block(DynamicOps<T> ops, T input, String key) {
                return ops.get(input, key).flatMap(p -> ops.get(p, "state")).flatMap(s -> ops.get(s, "Name")).flatMap(ops::getStringValue)
                        .map(name -> BuiltInRegistries.BLOCK.get(ResourceLocation.parse(name)));
            }
        };
    }
}
