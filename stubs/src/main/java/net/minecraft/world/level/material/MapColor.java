// Stand-in for Minecraft's MapColor: a map colour id and RGB value.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor GRASS = new MapColor(1, 8368696);
    public static final MapColor WATER = new MapColor(12, 4210943);
    public static final MapColor WOOD = new MapColor(13, 9402184);
    public static final MapColor STONE = new MapColor(11, 7368816);
    public static final MapColor DIRT = new MapColor(10, 9923917);
    public static final MapColor PLANT = new MapColor(7, 31744);
    public static final MapColor DEEPSLATE = new MapColor(59, 6579300);

    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
