// Stand-in for Minecraft's StateHolder: an immutable property->value map with a table of neighbouring states.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.stream.*;
import net.minecraft.world.level.block.state.properties.*;

/**
 * Unlike Minecraft, there is no cycle, trySetValue or getOptionalValue, and no codec.
 */
public abstract class StateHolder<O, S> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final Map<Property<?>, Map<Comparable<?>, S>> neighbours = new HashMap<>();

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>> boolean hasProperty(Property<T> property) { return values.containsKey(property); }

    public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
        S state = neighbours.getOrDefault(property, Map.of()).get(value);
        if (state == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        return state;
    }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    void populateNeighbours(Map<Map<Property<?>, Comparable<?>>, S> states) {
        for (Property<?> p : values.keySet()) for (Comparable<?> v : p.getPossibleValues()) {
            Map<Property<?>, Comparable<?>> key = new LinkedHashMap<>(values);
            key.put(p, v);
            neighbours.computeIfAbsent(p, k -> new HashMap<>()).put(v, states.get(key));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public String toString() {
        return owner + (values.isEmpty() ? "" : values.entrySet().stream().map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).getName((Comparable) e.getValue()))
            .collect(Collectors.joining(",", "[", "]")));
    }
}
