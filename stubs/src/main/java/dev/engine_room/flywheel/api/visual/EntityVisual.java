// Stand-in for Flywheel's EntityVisual: a visual bound to an entity.
package dev.engine_room.flywheel.api.visual;

import net.minecraft.world.entity.Entity;

public interface EntityVisual<T extends Entity> {}
