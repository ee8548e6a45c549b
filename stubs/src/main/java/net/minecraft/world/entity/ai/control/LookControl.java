// Stand-in for net.minecraft.world.entity.ai.control.LookControl: turns the mob's head and pitch toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) { this.mob = mob; }
    public void setLookAt(Entity entity, float deltaYaw, float deltaPitch) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), deltaYaw, deltaPitch); }
    public void setLookAt(double x, double y, double z) { setLookAt(x, y, z, 10.0F, 40.0F); }

    public void setLookAt(double x, double y, double z, float deltaYaw, float deltaPitch) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        yMaxRotSpeed = deltaYaw;
        xMaxRotAngle = deltaPitch;
        lookAtCooldown = 2;
    }

    /**
     * Unlike vanilla, pitch is not reset each tick and the head is not held near the body's facing
     * while the mob walks a path.
     */
    public void tick() {
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - mob.getX();
            double dz = wantedZ - mob.getZ();
            double dy = wantedY - mob.getEyeY();
            mob.setXRot(rotateTowards(mob.getXRot(), (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))), xMaxRotAngle));
            if (dx * dx + dz * dz > 1.0E-10) mob.yHeadRot = rotateTowards(mob.yHeadRot, (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F, yMaxRotSpeed);
        } else {
            mob.yHeadRot = rotateTowards(mob.yHeadRot, mob.yBodyRot, 10.0F);
        }
    }

    protected float rotateTowards(float from, float to, float maxDelta) { return from + Mth.clamp(Mth.wrapDegrees(to - from), -maxDelta, maxDelta); }
}
