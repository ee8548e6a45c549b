// Stand-in for net.minecraft.world.entity.npc.AbstractVillager: base of villagers and traders.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * No trade offers here, unlike vanilla.
 */
public abstract class AbstractVillager extends AgeableMob {
    public AbstractVillager(EntityType<? extends AbstractVillager> entityType, Level level) { super(entityType, level); }
}
