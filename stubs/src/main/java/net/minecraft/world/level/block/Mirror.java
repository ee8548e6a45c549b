// Stand-in for Minecraft's Mirror: mirroring across the X or Z axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

public enum Mirror implements StringRepresentable {
    NONE("none"),
    LEFT_RIGHT("left_right"),
    FRONT_BACK("front_back");

    private final String id;

    Mirror(String id) {
        this.id = id;
    }

    public Direction mirror(Direction facing) {
        if (this == FRONT_BACK && facing.getAxis() == Direction.Axis.X) return facing.getOpposite();
        if (this == LEFT_RIGHT && facing.getAxis() == Direction.Axis.Z) return facing.getOpposite();
        return facing;
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
