// Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation: straight-line navigation (no path finding)
// toward a position or an entity, fed to the mob's MoveControl each tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected double speedModifier;
    private Vec3 target;
    private Entity targetEntity;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /**
     * Always returns true, unlike vanilla, which returns false when no path to the point can be
     * made.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        targetEntity = null;
        speedModifier = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
        targetEntity = entity;
        return true;
    }

    public void tick() {
        if (target == null) return;
        if (targetEntity != null) target = targetEntity.position();
        double dx = target.x - mob.getX();
        double dz = target.z - mob.getZ();
        double reach = Math.max(0.5, mob.getBbWidth() / 2.0 + 0.5);
        if (targetEntity != null && !targetEntity.isAlive() || dx * dx + dz * dz < reach * reach && Math.abs(target.y - mob.getY()) < 1.5) stop();
        else mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speedModifier);
    }

    public boolean isDone() { return target == null; }

    public void stop() {
        target = null;
        targetEntity = null;
    }
}
