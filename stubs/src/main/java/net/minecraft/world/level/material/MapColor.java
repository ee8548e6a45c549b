// Stand-in for Minecraft's MapColor: map colours (only named, never drawn here).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor WOOD = new MapColor(), DEEPSLATE = new MapColor();
}
