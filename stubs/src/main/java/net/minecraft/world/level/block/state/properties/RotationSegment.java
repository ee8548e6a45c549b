// Stand-in for Minecraft's RotationSegment: converts directions to 16-step sign rotations.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class RotationSegment {
    public static int convertToSegment(Direction direction) {
        // SOUTH=0, WEST=4, NORTH=8, EAST=12 (16 segments of 22.5 degrees from south).
        return (direction.get2DDataValue() * 4) & 15;
    }
}
