// Stand-in for net.minecraft.world.entity.monster.Witch: a plain hostile mob (no vanilla goals).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Witch extends Monster {
    public Witch(EntityType<? extends Witch> entityType, Level level) { super(entityType, level); }
}
