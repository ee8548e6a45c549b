// Stand-in for catnip's VecHelper: vector rotation about an axis (Create's convention) and block centres.
package net.createmod.catnip.math;

import net.minecraft.core.Direction.Axis;
import net.minecraft.core.Vec3i;
import net.minecraft.world.phys.Vec3;

public class VecHelper {
    public static final Vec3 CENTER_OF_ORIGIN = new Vec3(.5, .5, .5);

    /** Rotates by deg degrees; about Y: (x·cos+z·sin, y, z·cos−x·sin). */
    public static Vec3 rotate(Vec3 vec, double deg, Axis axis) {
        if (deg == 0) return vec;
        double a = deg / 180 * Math.PI, sin = Math.sin(a), cos = Math.cos(a), x = vec.x, y = vec.y, z = vec.z;
        return switch (axis) {
            case X -> new Vec3(x, y * cos - z * sin, z * cos + y * sin);
            case Y -> new Vec3(x * cos + z * sin, y, z * cos - x * sin);
            case Z -> new Vec3(x * cos - y * sin, y * cos + x * sin, z);
        };
    }

    public static Vec3 rotateCentered(Vec3 vec, double deg, Axis axis) {
        return rotate(vec.subtract(CENTER_OF_ORIGIN), deg, axis).add(CENTER_OF_ORIGIN);
    }

    public static Vec3 getCenterOf(Vec3i pos) { return Vec3.atCenterOf(pos); }
}
