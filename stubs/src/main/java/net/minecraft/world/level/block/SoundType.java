// Stand-in for Minecraft's SoundType: the break and place sounds of a block, with volume and pitch.
package net.minecraft.world.level.block;

import net.minecraft.resources.*;
import net.minecraft.sounds.*;

public class SoundType {
    public static final SoundType WOOD = new SoundType("wood"), STONE = new SoundType("stone"), GRASS = new SoundType("grass");
    private final String material;

    private SoundType(String material) { this.material = material; }
    private SoundEvent event(String action) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + material + "." + action)); }
    public float getVolume() { return 1.0F; }
    public float getPitch() { return 1.0F; }
    public SoundEvent getBreakSound() { return event("break"); }
    public SoundEvent getPlaceSound() { return event("place"); }
}
