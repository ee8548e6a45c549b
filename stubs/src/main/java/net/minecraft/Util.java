// Stand-in for Minecraft's Util: the game clock (Util.timeSource is settable, e.g. for tests).
package net.minecraft;

import net.minecraft.util.TimeSource;

public class Util {
    public static TimeSource.NanoTimeSource timeSource = System::nanoTime;

    public static long getMillis() { return getNanos() / 1000000L; }
    public static long getNanos() { return timeSource.getAsLong(); }
}
