// Stand-in for Minecraft's GameRenderer: sets up the camera and renders the level's entities through the dispatcher (no rasterising).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Draws only entities, each at its interpolated position minus the camera with fixed 0xF000F0
 * light, skipping the player in first person; the game also draws terrain and lights each entity
 * by position.
 */
public class GameRenderer {
    private final Minecraft minecraft;
    private final RenderBuffers renderBuffers;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft, RenderBuffers renderBuffers) {
        this.minecraft = minecraft;
        this.renderBuffers = renderBuffers;
    }

    public Camera getMainCamera() { return mainCamera; }

    public void renderLevel(DeltaTracker deltaTracker) {
        Entity viewer = minecraft.player;
        if (minecraft.level == null || viewer == null) return;
        float pt = deltaTracker.getGameTimeDeltaPartialTick(true);
        CameraType type = minecraft.options.getCameraType();
        mainCamera.setup(minecraft.level, viewer, !type.isFirstPerson(), type.isMirrored(), pt);
        Vec3 cam = mainCamera.getPosition();
        for (Entity e : minecraft.level.entitiesForRendering()) {
            if (e == viewer && !mainCamera.isDetached()) continue;
            minecraft.getEntityRenderDispatcher().render(e, e.xo + pt * (e.getX() - e.xo) - cam.x, e.yo + pt * (e.getY() - e.yo) - cam.y,
                    e.zo + pt * (e.getZ() - e.zo) - cam.z, e.yRotO + pt * (e.getYRot() - e.yRotO), pt, new PoseStack(), renderBuffers.bufferSource(), 0xF000F0);
        }
    }
}
