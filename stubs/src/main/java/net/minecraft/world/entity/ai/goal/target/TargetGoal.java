// Stand-in for net.minecraft.world.entity.ai.goal.target.TargetGoal: keeps a target while it stays valid and in range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    private int unseenTicks;
    protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget() != null ? mob.getTarget() : targetMob;
        if (!canAttack(target, false) || mob.distanceToSqr(target) > getFollowDistance() * getFollowDistance()) return false;
        if (mustSee) {
            if (mob.hasLineOfSight(target)) unseenTicks = 0;
            else if (++unseenTicks > reducedTickDelay(unseenMemoryTicks)) return false;
        }
        mob.setTarget(target);
        return true;
    }

    protected double getFollowDistance() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }
    @Override public void start() { unseenTicks = 0; }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }

    /**
     * Takes a plain sight flag where vanilla takes TargetingConditions, so no targeting predicate
     * or range test runs in this check.
     */
    protected boolean canAttack(LivingEntity target, boolean checkSight) {
        if (target == null || target == mob || !mob.canAttack(target) || mob.isAlliedTo(target)) return false;
        if (target instanceof Player player && (player.getAbilities().invulnerable || player.isSpectator())) return false;
        return mob.isWithinRestriction(target.blockPosition()) && (!checkSight || mob.hasLineOfSight(target));
    }
}
