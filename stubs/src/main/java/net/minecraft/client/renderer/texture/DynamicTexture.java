// Stand-in for Minecraft's net.minecraft.client.renderer.texture.DynamicTexture: a texture holding a NativeImage.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
    }

    @Override public void close() { pixels.close(); }
}
