// Stand-in for Minecraft's Camera: eye position and rotation of the viewer; a detached camera backs off by the (event-adjusted) distance.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.ClientHooks;

public class Camera {
    private boolean initialized;
    private BlockGetter level;
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private boolean detached;

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.initialized = true;
        this.level = level;
        this.entity = entity;
        this.detached = detached;
        setRotation(entity.getViewYRot(partialTick), entity.getViewXRot(partialTick));
        setPosition(entity.getEyePosition(partialTick));
        if (detached) {
            if (thirdPersonReverse) setRotation(yRot + 180.0F, -xRot);
            float scale = entity instanceof LivingEntity living ? living.getScale() : 1.0F;
            move(-getMaxZoom(ClientHooks.getDetachedCameraDistance(this, thirdPersonReverse, scale, 4.0F) * scale), 0.0F, 0.0F);
        }
    }

    /** No block collision here: the full distance is always free. */
    private float getMaxZoom(float maxZoom) {
        return maxZoom;
    }

    /** Moves along the camera's own axes (forward, up, left) as vanilla. */
    protected void move(float zoom, float dy, float dx) {
        double yawRad = Math.toRadians(-yRot);
        double pitchRad = Math.toRadians(xRot);
        double fx = Math.sin(yawRad) * Math.cos(pitchRad);
        double fy = -Math.sin(pitchRad);
        double fz = Math.cos(yawRad) * Math.cos(pitchRad);
        setPosition(new Vec3(position.x + fx * zoom, position.y + fy * zoom + dy, position.z + fz * zoom));
    }

    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    protected void setPosition(Vec3 pos) {
        this.position = pos;
    }

    public Vec3 getPosition() {
        return position;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isDetached() {
        return detached;
    }
}
