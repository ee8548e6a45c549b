// Stand-in for Minecraft's Rotation: quarter turns about the Y axis.
package net.minecraft.world.level.block;

import net.minecraft.core.*;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public int rotate(int rotation, int positionCount) { return (rotation + positionCount * ordinal() / 4) % positionCount; }

    public Direction rotate(Direction facing) {
        if (facing.getAxis() == Direction.Axis.Y) return facing;
        for (int i = 0; i < ordinal(); i++) facing = facing.getClockWise();
        return facing;
    }
}
