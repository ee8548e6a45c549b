// Stand-in for Minecraft's BaseSpawner: spawner settings (entity to spawn, delays, counts) loaded from and saved to NBT.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;

public abstract class BaseSpawner {
    private int spawnDelay = 20;
    private CompoundTag nextSpawnData = new CompoundTag();
    private int minSpawnDelay = 200;
    private int maxSpawnDelay = 800;
    private int spawnCount = 4;
    private int maxNearbyEntities = 6;
    private int requiredPlayerRange = 16;
    private int spawnRange = 4;

    public void setEntityId(EntityType<?> type, Level level, RandomSource random, BlockPos pos) {
        CompoundTag entity = new CompoundTag();
        entity.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
        nextSpawnData = new CompoundTag();
        nextSpawnData.put("entity", entity);
    }

    public void load(Level level, BlockPos pos, CompoundTag tag) {
        spawnDelay = tag.getShort("Delay");
        if (tag.contains("SpawnData", 10)) nextSpawnData = tag.getCompound("SpawnData").copy();
        if (tag.contains("MinSpawnDelay", 99)) {
            minSpawnDelay = tag.getShort("MinSpawnDelay");
            maxSpawnDelay = tag.getShort("MaxSpawnDelay");
            spawnCount = tag.getShort("SpawnCount");
        }
        if (tag.contains("MaxNearbyEntities", 99)) {
            maxNearbyEntities = tag.getShort("MaxNearbyEntities");
            requiredPlayerRange = tag.getShort("RequiredPlayerRange");
        }
        if (tag.contains("SpawnRange", 99)) spawnRange = tag.getShort("SpawnRange");
    }

    public CompoundTag save(CompoundTag tag) {
        tag.putShort("Delay", (short) spawnDelay);
        tag.putShort("MinSpawnDelay", (short) minSpawnDelay);
        tag.putShort("MaxSpawnDelay", (short) maxSpawnDelay);
        tag.putShort("SpawnCount", (short) spawnCount);
        tag.putShort("MaxNearbyEntities", (short) maxNearbyEntities);
        tag.putShort("RequiredPlayerRange", (short) requiredPlayerRange);
        tag.putShort("SpawnRange", (short) spawnRange);
        tag.put("SpawnData", nextSpawnData.copy());
        return tag;
    }
}
