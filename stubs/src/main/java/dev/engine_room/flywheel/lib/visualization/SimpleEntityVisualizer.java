// Stand-in for Flywheel's SimpleEntityVisualizer: its builder takes the visual factory and registers nothing (no GPU here).
package dev.engine_room.flywheel.lib.visualization;

import dev.engine_room.flywheel.api.visual.EntityVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import net.minecraft.world.entity.*;

public final class SimpleEntityVisualizer {
    public static <T extends Entity> Builder<T> builder(EntityType<T> type) { return new Builder<>(); }

    public interface Factory<T extends Entity> {
        EntityVisual<? super T> create(VisualizationContext ctx, T entity, float partialTick);
    }

    public static final class Builder<T extends Entity> {
        public Builder<T> factory(Factory<T> visualFactory) { return this; }
        public Builder<T> neverSkipVanillaRender() { return this; }
        public void apply() {}
    }
}
