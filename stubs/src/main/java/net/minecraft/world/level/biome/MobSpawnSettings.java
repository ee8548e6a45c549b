// Stand-in for Minecraft's MobSpawnSettings: a biome's spawners per category (vanilla biomes start empty here; NeoForge's add_spawns modifiers add).
package net.minecraft.world.level.biome;

import java.util.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

    public List<SpawnerData> getMobs(MobCategory category) { return spawners.getOrDefault(category, List.of()); }
    public void addSpawn(MobCategory category, SpawnerData data) { spawners.computeIfAbsent(category, c -> new ArrayList<>()).add(data); }

    public record SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {}
}
