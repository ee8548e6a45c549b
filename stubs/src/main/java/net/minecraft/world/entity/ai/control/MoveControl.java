// Stand-in for net.minecraft.world.entity.ai.control.MoveControl: turns toward and walks to a wanted position.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected boolean moving;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        moving = true;
    }

    public void tick() {
        double dx = wantedX - mob.getX();
        double dz = wantedZ - mob.getZ();
        if (!moving || dx * dx + dz * dz < 2.5E-7) {
            mob.setZza(0.0F);
            return;
        }
        moving = false;
        mob.setYRot(rotlerp(mob.getYRot(), (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F, 90.0F));
        mob.yBodyRot = mob.getYRot();
        mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
        // Jumps only on height and distance; vanilla also jumps when the block the mob stands in
        // has a collision top above its feet, doors and fences excepted.
        if (wantedY - mob.getY() > mob.maxUpStep() && dx * dx + dz * dz < Math.max(1.0F, mob.getBbWidth())) mob.getJumpControl().jump();
    }

    protected float rotlerp(float from, float to, float maxDelta) { return from + Mth.clamp(Mth.wrapDegrees(to - from), -maxDelta, maxDelta); }
}
