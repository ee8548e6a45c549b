// Stand-in for Minecraft's TimeSource: a nanosecond clock.
package net.minecraft.util;

import java.util.function.LongSupplier;

public interface TimeSource {
    interface NanoTimeSource extends TimeSource, LongSupplier {}
}
