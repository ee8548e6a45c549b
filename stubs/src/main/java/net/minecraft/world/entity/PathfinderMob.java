// Stand-in for net.minecraft.world.entity.PathfinderMob: a mob that walks with navigation.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> entityType, Level level) { super(entityType, level); }
}
