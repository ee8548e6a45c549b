// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants: input types and interned keys (no GLFW).
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> map = new HashMap<>();

        public Key getOrCreate(int keyCode) { return map.computeIfAbsent(keyCode, c -> new Key()); }
    }

    public static final class Key {}
}
