// Stand-in for Flywheel's SimpleEntityVisualizer: builder that registers a visual factory in VisualizerRegistry.
package dev.engine_room.flywheel.lib.visualization;

import dev.engine_room.flywheel.api.visual.EntityVisual;
import dev.engine_room.flywheel.api.visualization.EntityVisualizer;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.api.visualization.VisualizerRegistry;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class SimpleEntityVisualizer<T extends Entity> implements EntityVisualizer<T> {
    private final Factory<T> visualFactory;
    private final Predicate<T> skipVanillaRender;

    public SimpleEntityVisualizer(Factory<T> visualFactory, Predicate<T> skipVanillaRender) {
        this.visualFactory = visualFactory;
        this.skipVanillaRender = skipVanillaRender;
    }

    @Override
    public EntityVisual<? super T> createVisual(VisualizationContext ctx, T entity, float partialTick) {
        return visualFactory.create(ctx, entity, partialTick);
    }

    @Override
    public boolean skipVanillaRender(T entity) {
        return skipVanillaRender.test(entity);
    }

    public static <T extends Entity> Builder<T> builder(EntityType<T> type) {
        return new Builder<>(type);
    }

    @FunctionalInterface
    public interface Factory<T extends Entity> {
        EntityVisual<? super T> create(VisualizationContext ctx, T entity, float partialTick);
    }

    public static final class Builder<T extends Entity> {
        private final EntityType<T> type;
        private Factory<T> visualFactory;
        private Predicate<T> skipVanillaRender = e -> true;

        public Builder(EntityType<T> type) {
            this.type = type;
        }

        public Builder<T> factory(Factory<T> visualFactory) {
            this.visualFactory = visualFactory;
            return this;
        }

        public Builder<T> neverSkipVanillaRender() {
            this.skipVanillaRender = e -> false;
            return this;
        }

        public SimpleEntityVisualizer<T> apply() {
            SimpleEntityVisualizer<T> visualizer = new SimpleEntityVisualizer<>(visualFactory, skipVanillaRender);
            VisualizerRegistry.setVisualizer(type, visualizer);
            return visualizer;
        }
    }
}
