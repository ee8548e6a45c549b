// Stand-in for Minecraft's SpawnPlacements: per entity type the placement type, heightmap and spawn predicate; unregistered types may spawn anywhere.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public final class SpawnPlacements {
    private record Data(SpawnPlacementType placement, Heightmap.Types heightmap, SpawnPredicate<?> predicate) {}
    private static final Map<EntityType<?>, Data> DATA = new HashMap<>();

    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random);
    }

    public static <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placement, Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
        if (DATA.putIfAbsent(type, new Data(placement, heightmap, predicate)) != null) throw new IllegalStateException("Duplicate spawn placement for " + EntityType.getKey(type));
    }

    public static Heightmap.Types getHeightmapType(EntityType<?> type) { return DATA.containsKey(type) ? DATA.get(type).heightmap : Heightmap.Types.MOTION_BLOCKING_NO_LEAVES; }
    public static boolean isSpawnPositionOk(EntityType<?> type, LevelReader level, BlockPos pos) { return !DATA.containsKey(type) || DATA.get(type).placement.isSpawnPositionOk(level, pos, type); }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevel level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        // The registered predicate's result is returned as is, while NeoForge also posts a spawn
        // placement check event that can override it.
        return !DATA.containsKey(type) || ((SpawnPredicate<T>) DATA.get(type).predicate).test(type, level, spawnType, pos, random);
    }

    private SpawnPlacements() {}
}
