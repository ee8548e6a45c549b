// Stand-in for net.minecraft.world.entity.monster.Zombie: a plain hostile mob (no vanilla goals).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> entityType, Level level) { super(entityType, level); }
}
