// Stand-in for Minecraft's net.minecraft.client.renderer.PanoramaRenderer (mixin target): spins a CubeMap by the panorama speed and blits the overlay.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Advances spin by partialTick × panoramaSpeed × 0.1 degrees, modulo 360, then draws the cube map
 * and a full-screen overlay at alpha fade.
 */
public class PanoramaRenderer {
    public static final ResourceLocation PANORAMA_OVERLAY = ResourceLocation.withDefaultNamespace("textures/gui/title/background/panorama_overlay.png");
    private final CubeMap cubeMap;
    private float spin;

    public PanoramaRenderer(CubeMap cubeMap) {
        this.cubeMap = cubeMap;
    }

    public void render(GuiGraphics guiGraphics, int width, int height, float fade, float partialTick) {
        Minecraft minecraft = Minecraft.getInstance();
        spin = (spin + (float) (partialTick * minecraft.options.panoramaSpeed().get()) * 0.1F) % 360.0F;
        cubeMap.render(minecraft, 10.0F, -spin, fade);
        guiGraphics.setColor(1.0F, 1.0F, 1.0F, fade);
        guiGraphics.blit(PANORAMA_OVERLAY, 0, 0, width, height, 0.0F, 0.0F, 16, 128, 16, 128);
        guiGraphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
