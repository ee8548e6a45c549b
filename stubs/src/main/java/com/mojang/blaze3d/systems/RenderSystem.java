// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem: GL state calls are no-ops; blend and shader colour are kept.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    private static boolean blend;
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static boolean isBlendEnabled() {
        return blend;
    }

    public static void defaultBlendFunc() {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }

    public static boolean isOnRenderThread() {
        return true;
    }

    public static void assertOnRenderThread() {
    }
}
