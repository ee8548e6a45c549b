// Stand-in for Minecraft's Vec3: immutable double vector with vanilla math.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;

public class Vec3 implements Position {
    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public static Vec3 atLowerCornerOf(Vec3i v) { return new Vec3(v.getX(), v.getY(), v.getZ()); }
    public static Vec3 atCenterOf(Vec3i v) { return new Vec3(v.getX() + 0.5, v.getY() + 0.5, v.getZ() + 0.5); }

    public Vec3 normalize() {
        double d = length();
        return d < 1.0E-4 ? ZERO : new Vec3(x / d, y / d, z / d);
    }

    public double dot(Vec3 v) { return x * v.x + y * v.y + z * v.z; }
    public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }
    public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public double distanceTo(Vec3 v) { return subtract(v).length(); }
    public Vec3 scale(double f) { return multiply(f, f, f); }
    public Vec3 multiply(Vec3 v) { return multiply(v.x, v.y, v.z); }
    public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }
    public double length() { return Math.sqrt(lengthSqr()); }
    public double lengthSqr() { return x * x + y * y + z * z; }
    public double horizontalDistanceSqr() { return x * x + z * z; }

    public static Vec3 directionFromRotation(float xRot, float yRot) {
        float f = Mth.cos(-yRot * Mth.DEG_TO_RAD - Mth.PI), g = Mth.sin(-yRot * Mth.DEG_TO_RAD - Mth.PI);
        float h = -Mth.cos(-xRot * Mth.DEG_TO_RAD), i = Mth.sin(-xRot * Mth.DEG_TO_RAD);
        return new Vec3(g * h, i, f * h);
    }

    /**
     * Compares with ==, so 0.0 and -0.0 count as equal and a NaN coordinate never matches;
     * Minecraft's Vec3 compares each coordinate with Double.compare, which treats both cases the
     * other way.
     */
    @Override public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
    @Override public final double x() { return x; }
    @Override public final double y() { return y; }
    @Override public final double z() { return z; }
}
