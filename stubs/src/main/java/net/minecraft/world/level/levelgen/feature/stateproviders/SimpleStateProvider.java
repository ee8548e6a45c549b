// Stand-in for Minecraft's SimpleStateProvider: always the same state.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import net.minecraft.core.*;
import net.minecraft.util.*;
import net.minecraft.world.level.block.state.*;

public class SimpleStateProvider extends BlockStateProvider {
    private final BlockState state;

    protected SimpleStateProvider(BlockState state) { this.state = state; }
    @Override public BlockState getState(RandomSource random, BlockPos pos) { return state; }
}
