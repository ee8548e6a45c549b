// Stand-in for net.minecraft.world.entity.ai.goal.RandomStrollGoal: now and then walk to a random spot within 10 blocks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected double wantedX;
    protected double wantedZ;
    protected final double speedModifier;
    protected int interval;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) { this(mob, speedModifier, 120); }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (mob.isVehicle() || mob.getRandom().nextInt(reducedTickDelay(interval)) != 0) return false;
        // Picks up to 10 blocks away on x and z at the current height; vanilla tries several
        // spots, also up or down, keeping the best walk target value.
        wantedX = mob.getX() + mob.getRandom().nextInt(21) - 10;
        wantedZ = mob.getZ() + mob.getRandom().nextInt(21) - 10;
        return mob.isWithinRestriction(BlockPos.containing(wantedX, mob.getY(), wantedZ));
    }

    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone() && !mob.isVehicle(); }
    @Override public void start() { mob.getNavigation().moveTo(wantedX, mob.getY(), wantedZ, speedModifier); }
    @Override public void stop() { mob.getNavigation().stop(); }
}
