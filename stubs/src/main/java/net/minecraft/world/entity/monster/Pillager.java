// Stand-in for net.minecraft.world.entity.monster.Pillager: a plain hostile mob (no vanilla goals).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Pillager extends Monster {
    public Pillager(EntityType<? extends Pillager> entityType, Level level) { super(entityType, level); }
}
