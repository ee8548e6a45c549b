// Stand-in for Minecraft's RotationSegment: converts directions to 16-step sign rotations.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.*;

public class RotationSegment {
    public static int convertToSegment(Direction direction) {
        return (direction.get2DDataValue() * 4) & 15;
    }
}
