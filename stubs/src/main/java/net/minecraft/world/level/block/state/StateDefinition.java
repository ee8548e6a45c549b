// Stand-in for Minecraft's StateDefinition: all states of an owner (every combination of its properties).
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.*;
import net.minecraft.world.level.block.state.properties.*;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final Map<String, Property<?>> propertiesByName;
    private final List<S> states = new ArrayList<>();

    protected StateDefinition(O owner, Factory<O, S> factory, Map<String, Property<?>> properties) {
        propertiesByName = new TreeMap<>(properties);
        List<Map<Property<?>, Comparable<?>>> combos = List.of(Map.of());
        for (Property<?> p : propertiesByName.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (var combo : combos) for (Comparable<?> v : p.getPossibleValues()) {
                Map<Property<?>, Comparable<?>> map = new LinkedHashMap<>(combo);
                map.put(p, v);
                next.add(map);
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();
        for (var combo : combos) { S s = factory.create(owner, combo); byValues.put(combo, s); states.add(s); }
        for (S s : states) s.populateNeighbours(byValues);
    }

    public List<S> getPossibleStates() { return states; }
    public S any() { return states.get(0); }
    public Property<?> getProperty(String name) { return propertiesByName.get(name); }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Unlike Minecraft, names and values are not checked, and a second property with the same
         * name replaces the first instead of throwing.
         */
        public Builder<O, S> add(Property<?>... properties) {
            for (Property<?> p : properties) this.properties.put(p.getName(), p);
            return this;
        }

        /**
         * The defaultState function is ignored here.
         */
        public StateDefinition<O, S> create(Function<O, S> defaultState, Factory<O, S> factory) { return new StateDefinition<>(owner, factory, properties); }
    }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }
}
