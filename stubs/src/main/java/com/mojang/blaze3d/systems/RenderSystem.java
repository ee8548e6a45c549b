// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem: GL state calls are no-ops.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {}
    public static void disableBlend() {}
}
