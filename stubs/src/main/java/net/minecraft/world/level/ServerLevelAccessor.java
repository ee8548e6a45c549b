// Stand-in for Minecraft's ServerLevelAccessor: a level accessor backed by a ServerLevel.
package net.minecraft.world.level;

import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
    default void addFreshEntityWithPassengers(Entity entity) { entity.getSelfAndPassengers().forEach(this::addFreshEntity); }
}
