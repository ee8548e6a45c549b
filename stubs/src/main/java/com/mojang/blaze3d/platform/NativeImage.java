// Stand-in for Minecraft's com.mojang.blaze3d.platform.NativeImage: an image (colours given as ABGR, as vanilla) read and written with javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final BufferedImage image;

    public NativeImage(int width, int height, boolean useCalloc) {
        this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
    }

    private NativeImage(BufferedImage image) {
        this.image = image;
    }

    public static NativeImage read(InputStream stream) throws IOException {
        BufferedImage img = ImageIO.read(stream);
        if (img == null) throw new IOException("Could not load image: not a readable image");
        return new NativeImage(img);
    }

    public int getWidth() { return image.getWidth(); }
    public int getHeight() { return image.getHeight(); }

    public void fillRect(int x, int y, int width, int height, int abgr) {
        int argb = abgr & 0xFF00FF00 | abgr >> 16 & 0xFF | (abgr & 0xFF) << 16;
        for (int i = x; i < x + width; i++) for (int j = y; j < y + height; j++) image.setRGB(i, j, argb);
    }

    public void writeToFile(File file) throws IOException { ImageIO.write(image, "png", file); }

    /**
     * Nothing is freed here, and useCalloc is ignored; vanilla's close releases the native pixel
     * buffer.
     */
    @Override public void close() {}
}
