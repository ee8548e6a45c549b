// Stand-in for Minecraft's GameRules: the boolean rules the stand-ins read, with vanilla defaults.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.server.*;

public class GameRules {
    public static final Key<BooleanValue> RULE_KEEPINVENTORY = new Key<>("keepInventory", false), RULE_DAYLIGHT = new Key<>("doDaylightCycle", true),
        RULE_DOMOBSPAWNING = new Key<>("doMobSpawning", true);
    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) { return (T) rules.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue)); }
    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final boolean defaultValue;

        Key(String id, boolean defaultValue) { this.id = id; this.defaultValue = defaultValue; }
        @Override public String toString() { return id; }
    }

    public abstract static class Value<T extends Value<T>> {}

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        public BooleanValue(boolean value) { this.value = value; }
        public boolean get() { return value; }
        /**
         * The server argument is ignored and no change listener runs; vanilla's set notifies the
         * rule's listener with that server.
         */
        public void set(boolean value, MinecraftServer server) { this.value = value; }
    }
}
