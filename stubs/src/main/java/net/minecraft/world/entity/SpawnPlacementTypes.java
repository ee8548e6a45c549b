// Stand-in for Minecraft's SpawnPlacementTypes: ON_GROUND as vanilla (a valid spawn block below, two free non-fluid blocks).
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public interface SpawnPlacementTypes {
    SpawnPlacementType ON_GROUND = (level, pos, type) -> type != null && level.getBlockState(pos.below()).isValidSpawn(level, pos.below(), type)
            && free(level, pos) && free(level, pos.above());

    private static boolean free(LevelReader level, BlockPos pos) {
        // Any collision shape blocks, unlike vanilla's full-block check.
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty() && level.getFluidState(pos).isEmpty();
    }
}
