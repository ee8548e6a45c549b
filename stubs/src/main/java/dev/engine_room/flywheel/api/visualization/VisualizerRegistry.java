// Stand-in for Flywheel's VisualizerRegistry: the entity visualizers by entity type.
package dev.engine_room.flywheel.api.visualization;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class VisualizerRegistry {
    private static final Map<EntityType<?>, EntityVisualizer<?>> ENTITY = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityVisualizer<? super T> getVisualizer(EntityType<T> type) {
        return (EntityVisualizer<? super T>) ENTITY.get(type);
    }

    public static <T extends Entity> void setVisualizer(EntityType<T> type, EntityVisualizer<? super T> visualizer) {
        ENTITY.put(type, visualizer);
    }

    private VisualizerRegistry() {
    }
}
