// Stand-in for DataFixerUpper's Lifecycle: registry stability marker.
package com.mojang.serialization;

public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle();

    public static Lifecycle stable() { return STABLE; }
}
