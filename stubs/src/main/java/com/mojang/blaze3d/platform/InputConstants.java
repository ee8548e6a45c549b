// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants: key codes, input types and interned keys (no GLFW).
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    public static final int KEY_SPACE = 32;
    public static final int KEY_R = 82;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_F8 = 297;
    public static final int KEY_NUMPADENTER = 335;
    public static final int KEY_LSHIFT = 340;
    public static final int MOUSE_BUTTON_LEFT = 0;
    public static final int MOUSE_BUTTON_RIGHT = 1;
    public static final int MOUSE_BUTTON_MIDDLE = 2;
    public static final int PRESS = 1;
    public static final int RELEASE = 0;
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    /** The key for a key code, as vanilla's keyboard handler does (scan codes only when the key code is unknown). */
    public static Key getKey(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.getOrCreate(scanCode) : Type.KEYSYM.getOrCreate(keyCode);
    }

    public static Key getKey(String name) {
        for (Type type : Type.values()) {
            for (Key key : type.map.values()) {
                if (key.getName().equals(name)) return key;
            }
        }
        if (name.startsWith("key.keyboard.")) return Type.KEYSYM.getOrCreate(Integer.parseInt(name.substring(13)));
        if (name.startsWith("key.mouse.")) return Type.MOUSE.getOrCreate(Integer.parseInt(name.substring(10)) - 1);
        return UNKNOWN;
    }

    public enum Type {
        KEYSYM("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final String defaultPrefix;
        private final Map<Integer, Key> map = new HashMap<>();

        Type(String defaultPrefix) {
            this.defaultPrefix = defaultPrefix;
        }

        public Key getOrCreate(int keyCode) {
            return map.computeIfAbsent(keyCode, code -> {
                int shown = this == MOUSE ? code + 1 : code;
                return new Key(defaultPrefix + "." + shown, this, code);
            });
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
