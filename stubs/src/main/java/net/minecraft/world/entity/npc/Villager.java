// Stand-in for net.minecraft.world.entity.npc.Villager: a villager without trades or brain.
package net.minecraft.world.entity.npc;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    public Villager(EntityType<? extends Villager> entityType, Level level) { super(entityType, level); }
    /**
     * Unlike vanilla, no villager type is taken from the parents or the biome.
     */
    @Override public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) { return new Villager(EntityType.VILLAGER, level); }
}
