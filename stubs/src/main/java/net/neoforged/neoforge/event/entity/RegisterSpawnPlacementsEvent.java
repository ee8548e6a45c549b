// Stand-in for NeoForge's RegisterSpawnPlacementsEvent: mod-bus event registering an entity type's spawn placement into SpawnPlacements.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    public enum Operation { OR, AND, REPLACE }

    public <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placement, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        // Ignores operation, which NeoForge uses to merge predicates.
        SpawnPlacements.register(type, placement, heightmap, predicate);
    }
}
