// Stand-in for Minecraft's net.minecraft.client.renderer.CubeMap: six face textures <base>_0..5.png; render() draws nothing (no GPU).
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class CubeMap {
    public CubeMap(ResourceLocation baseImageLocation) {}

    public void render(Minecraft minecraft, float pitch, float yaw, float alpha) {}
}
