// Stand-in for Minecraft's NaturalSpawner, creatures only: every 400 ticks, while fewer than 10 non-persistent creatures are
// within 128 blocks of a player, one group of minCount..maxCount from the biome's CREATURE spawners is tried at a random spot
// within 8 chunks; each member steps 0-5 blocks on and stands on the spawn placement's heightmap (as chunk-generation spawns
// do), 24+ blocks from the player and the world spawn, passing the placement and its rules; the group shares one SpawnGroupData.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.biome.MobSpawnSettings.SpawnerData;

public final class NaturalSpawner {
    public static void spawnCreatures(ServerLevel level) {
        if (level.getGameTime() % 400L != 0L || !level.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)) return;
        RandomSource random = level.random;
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator() || level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(128.0),
                    m -> m.getType().getCategory() == MobCategory.CREATURE && !m.isPersistenceRequired()).size() >= 10) continue;
            int x = ((player.blockPosition().getX() >> 4) + random.nextInt(17) - 8) * 16 + random.nextInt(16);
            int z = ((player.blockPosition().getZ() >> 4) + random.nextInt(17) - 8) * 16 + random.nextInt(16);
            var spawners = level.getBiome(new BlockPos(x, player.blockPosition().getY(), z)).value().getMobSettings().getMobs(MobCategory.CREATURE);
            int pick = random.nextInt(Math.max(1, spawners.stream().mapToInt(SpawnerData::weight).sum()));
            SpawnerData data = null;
            for (SpawnerData d : spawners) if (data == null && (pick -= d.weight()) < 0) data = d;
            if (data == null) continue;
            SpawnGroupData group = null;
            for (int n = data.minCount() + random.nextInt(1 + data.maxCount() - data.minCount()); n > 0; n--) {
                x += random.nextInt(6) - random.nextInt(6);
                z += random.nextInt(6) - random.nextInt(6);
                BlockPos pos = new BlockPos(x, level.getHeight(SpawnPlacements.getHeightmapType(data.type()), x, z), z);
                if (player.distanceToSqr(x + 0.5, pos.getY(), z + 0.5) <= 576.0 || level.getSharedSpawnPos().distSqr(pos) < 576.0
                        || !level.getBiome(pos).value().getMobSettings().getMobs(MobCategory.CREATURE).contains(data)
                        || !SpawnPlacements.isSpawnPositionOk(data.type(), level, pos)
                        || !SpawnPlacements.checkSpawnRules(data.type(), level, MobSpawnType.NATURAL, pos, random)
                        || !(data.type().create(level) instanceof Mob mob)) continue;
                mob.moveTo(x + 0.5, pos.getY(), z + 0.5, random.nextFloat() * 360.0F, 0.0F);
                if (!level.noCollision(mob)) continue;
                group = mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.NATURAL, group);
                level.addFreshEntity(mob);
            }
        }
    }

    private NaturalSpawner() {}
}
