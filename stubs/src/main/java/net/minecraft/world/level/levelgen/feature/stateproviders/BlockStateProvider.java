// Stand-in for Minecraft's BlockStateProvider: gives a block state per position.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import net.minecraft.core.*;
import net.minecraft.util.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public abstract class BlockStateProvider {
    public static SimpleStateProvider simple(Block block) { return new SimpleStateProvider(block.defaultBlockState()); }
    public abstract BlockState getState(RandomSource random, BlockPos pos);
}
