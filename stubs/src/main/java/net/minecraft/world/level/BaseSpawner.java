// Stand-in for Minecraft's BaseSpawner: keeps the spawner's saved settings through load/save.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.nbt.*;

/**
 * Only the listed keys are stored and saved back; unlike Minecraft, this spawner never ticks or
 * spawns anything.
 */
public abstract class BaseSpawner {
    private static final String[] KEYS = {"Delay", "MinSpawnDelay", "MaxSpawnDelay", "SpawnCount", "MaxNearbyEntities", "RequiredPlayerRange", "SpawnRange", "SpawnData", "SpawnPotentials"};
    private final CompoundTag data = new CompoundTag();

    public void load(Level level, BlockPos pos, CompoundTag tag) { for (String k : KEYS) if (tag.contains(k)) data.put(k, tag.get(k).copy()); }
    public CompoundTag save(CompoundTag tag) { for (String k : data.getAllKeys()) tag.put(k, data.get(k).copy()); return tag; }
}
