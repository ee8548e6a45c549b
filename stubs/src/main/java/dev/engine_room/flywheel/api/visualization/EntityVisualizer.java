// Stand-in for Flywheel's EntityVisualizer: creates visuals for entities of a type.
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.visual.EntityVisual;

import net.minecraft.world.entity.Entity;

public interface EntityVisualizer<T extends Entity> {
    EntityVisual<? super T> createVisual(VisualizationContext ctx, T entity, float partialTick);

    boolean skipVanillaRender(T entity);
}
