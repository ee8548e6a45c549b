// Stand-in for Create 6's SimpleRegistry: a plain object -> value lookup (behaviours by block).
package com.simibubi.create.api.registry;

import java.util.HashMap;
import net.minecraft.world.level.block.state.*;

public interface SimpleRegistry<K, V> {
    void register(K object, V value);

    V get(K object);

    @SuppressWarnings("unchecked")
    default V get(StateHolder<K, ?> state) { return get((K) ((BlockState) state).getBlock()); }

    static <K, V> SimpleRegistry<K, V> create() {
        var map = new HashMap<K, V>();
        return new SimpleRegistry<>() {
            public void register(K object, V value) { map.put(object, value); }
            // Direct registrations only; Create's registry also asks registered providers.
            public V get(K object) { return map.get(object); }
        };
    }
}
