// Stand-in for Minecraft's Camera: eye position of the viewer; a detached camera backs off by the (event-adjusted) distance, no block collision.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private boolean detached;

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.detached = detached;
        position = entity.getEyePosition(partialTick);
        if (detached) {
            float scale = entity instanceof LivingEntity living ? living.getScale() : 1.0F;
            float distance = NeoForge.EVENT_BUS.post(new CalculateDetachedCameraDistanceEvent(this, thirdPersonReverse, scale, 4.0F)).getDistance() * scale;
            Vec3 look = Vec3.directionFromRotation(entity.getViewXRot(partialTick), entity.getViewYRot(partialTick));
            position = position.subtract(look.scale(thirdPersonReverse ? -distance : distance));
        }
    }

    public Vec3 getPosition() { return position; }
    public boolean isDetached() { return detached; }
}
