// Stand-in for Minecraft's PlacedFeature: a configured feature tried at the positions its placement gives for a chunk's origin.
package net.minecraft.world.level.levelgen.placement;

import java.util.*;
import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.feature.*;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature, List<PlacementModifier> placement) {
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        Stream<BlockPos> positions = Stream.of(origin);
        for (PlacementModifier modifier : placement) positions = positions.flatMap(p -> modifier.getPositions(level, random, p));
        boolean placed = false;
        for (BlockPos p : positions.toList()) placed |= feature.value().place(level, generator, random, p);
        return placed;
    }
}
