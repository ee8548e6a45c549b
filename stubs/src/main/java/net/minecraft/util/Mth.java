// Stand-in for Minecraft's Mth: vanilla math helpers (sin/cos via vanilla's 65536-entry table).
package net.minecraft.util;

public class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180.0F;
    private static final float[] SIN = new float[65536];

    static {
        for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0);
    }

    public static float sin(float x) { return SIN[(int) (x * 10430.378F) & 65535]; }
    public static float cos(float x) { return SIN[(int) (x * 10430.378F + 16384.0F) & 65535]; }
    public static int floor(double x) { int i = (int) x; return x < i ? i - 1 : i; }
    public static int ceil(double x) { int i = (int) x; return x > i ? i + 1 : i; }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    /**
     * This uses the exact Math.atan2; Minecraft's Mth.atan2 is a table-based approximation, so
     * results can differ slightly.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static float wrapDegrees(float a) {
        float f = a % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
}
