// Stand-in for catnip's AngleHelper: shortest-path angle interpolation.
package net.createmod.catnip.math;

public class AngleHelper {
    public static float angleLerp(double pt, double current, double target) {
        return (float) (current + ((((target % 360 - current % 360) % 360) + 540) % 360 - 180) * pt);
    }
}
