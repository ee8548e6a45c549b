// Stand-in for Create 6's SimpleRegistry: a plain object -> value lookup (behaviours by block).
package com.simibubi.create.api.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;

public interface SimpleRegistry<K, V> {
    void register(K object, V value);

    V get(K object);

    /** Looks up the owner of the state (the block for a BlockState). */
    @SuppressWarnings("unchecked")
    default V get(StateHolder<K, ?> state) {
        return state instanceof BlockState bs ? get((K) bs.getBlock()) : null;
    }

    static <K, V> SimpleRegistry<K, V> create() {
        return new SimpleRegistry<>() {
            private final Map<K, V> map = new HashMap<>();

            @Override
            public void register(K object, V value) {
                if (map.putIfAbsent(object, value) != null) {
                    throw new IllegalArgumentException("Tried to register duplicate value for " + object);
                }
            }

            @Override
            public V get(K object) {
                return map.get(object);
            }
        };
    }
}
