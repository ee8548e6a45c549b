// Stand-in for catnip's AngleHelper: shortest-path angle interpolation.
package net.createmod.catnip.math;

public class AngleHelper {
    public static float angleLerp(double pt, double current, double target) {
        return (float) (current + getShortestAngleDiff(current, target) * pt);
    }

    public static float getShortestAngleDiff(double current, double target) {
        current = current % 360;
        target = target % 360;
        return (float) (((((target - current) % 360) + 540) % 360) - 180);
    }
}
