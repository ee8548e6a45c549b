// Stand-in for Minecraft's com.mojang.blaze3d.platform.NativeImage: an ABGR pixel array read and written with javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels; // ABGR, as vanilla's RGBA format in memory

    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage read(InputStream stream) throws IOException {
        BufferedImage img = ImageIO.read(stream);
        if (img == null) throw new IOException("Could not load image: not a readable image");
        NativeImage out = new NativeImage(img.getWidth(), img.getHeight(), false);
        for (int y = 0; y < out.height; y++) {
            for (int x = 0; x < out.width; x++) {
                int argb = img.getRGB(x, y);
                out.pixels[y * out.width + x] = (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
            }
        }
        return out;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixelRGBA(int x, int y) {
        check();
        return pixels[y * width + x];
    }

    public void setPixelRGBA(int x, int y, int abgr) {
        check();
        pixels[y * width + x] = abgr;
    }

    public void writeToFile(File file) throws IOException {
        writeToFile(file.toPath());
    }

    public void writeToFile(Path path) throws IOException {
        check();
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int[] argb = ((DataBufferInt) img.getRaster().getDataBuffer()).getData();
        for (int i = 0; i < pixels.length; i++) {
            int abgr = pixels[i];
            argb[i] = (abgr & 0xFF00FF00) | ((abgr >> 16) & 0xFF) | ((abgr & 0xFF) << 16);
        }
        if (!ImageIO.write(img, "png", path.toFile())) throw new IOException("No PNG writer");
    }

    public void fillRect(int x, int y, int width, int height, int abgr) {
        check();
        for (int row = y; row < y + height; row++) {
            java.util.Arrays.fill(pixels, row * this.width + x, row * this.width + x + width, abgr);
        }
    }

    private void check() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
    }

    @Override
    public void close() {
        pixels = null;
    }
}
