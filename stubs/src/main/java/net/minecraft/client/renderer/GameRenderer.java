// Stand-in for Minecraft's GameRenderer: sets up the camera and renders the level's entities through the dispatcher (no rasterising).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class GameRenderer {
    private static final int FULL_BRIGHT = 0xF000F0;
    private final Minecraft minecraft;
    private final RenderBuffers renderBuffers;
    private final Camera mainCamera = new Camera();
    private boolean panoramicMode;

    public GameRenderer(Minecraft minecraft, RenderBuffers renderBuffers) {
        this.minecraft = minecraft;
        this.renderBuffers = renderBuffers;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    public void setPanoramicMode(boolean panoramicMode) {
        this.panoramicMode = panoramicMode;
    }

    public boolean isPanoramicMode() {
        return panoramicMode;
    }

    /** One frame of the world: camera setup (posts CalculateDetachedCameraDistanceEvent when detached), then every entity rendered. */
    public void renderLevel(DeltaTracker deltaTracker) {
        if (minecraft.level == null) return;
        Entity viewer = minecraft.getCameraEntity();
        if (viewer == null) return;
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        CameraType type = minecraft.options.getCameraType();
        mainCamera.setup(minecraft.level, viewer, !type.isFirstPerson(), type.isMirrored(), partialTick);
        Vec3 cam = mainCamera.getPosition();
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (entity == viewer && !mainCamera.isDetached()) continue;
            double x = entity.xo + partialTick * (entity.getX() - entity.xo) - cam.x;
            double y = entity.yo + partialTick * (entity.getY() - entity.yo) - cam.y;
            double z = entity.zo + partialTick * (entity.getZ() - entity.zo) - cam.z;
            float yaw = entity.yRotO + partialTick * (entity.getYRot() - entity.yRotO);
            minecraft.getEntityRenderDispatcher().render(entity, x, y, z, yaw, partialTick, new PoseStack(), renderBuffers.bufferSource(), FULL_BRIGHT);
        }
        renderBuffers.bufferSource().endBatch();
    }
}
