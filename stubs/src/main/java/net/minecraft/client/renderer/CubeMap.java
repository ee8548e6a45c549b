// Stand-in for Minecraft's net.minecraft.client.renderer.CubeMap: six face textures <base>_0..5.png; render() draws nothing (no GPU).
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class CubeMap {
    private final ResourceLocation[] images = new ResourceLocation[6];

    public CubeMap(ResourceLocation baseImageLocation) {
        for (int i = 0; i < 6; i++) {
            images[i] = baseImageLocation.withPath(baseImageLocation.getPath() + "_" + i + ".png");
        }
    }

    public void render(Minecraft minecraft, float pitch, float yaw, float alpha) {
    }
}
