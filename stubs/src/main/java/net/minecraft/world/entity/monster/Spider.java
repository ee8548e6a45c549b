// Stand-in for net.minecraft.world.entity.monster.Spider: a plain hostile mob (no vanilla goals).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Spider extends Monster {
    public Spider(EntityType<? extends Spider> entityType, Level level) { super(entityType, level); }
}
