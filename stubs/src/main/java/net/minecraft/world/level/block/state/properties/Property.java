// Stand-in for Minecraft's Property: a named block-state property with a finite list of values.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) { this.name = name; this.clazz = clazz; }
    public String getName() { return name; }
    public Class<T> getValueClass() { return clazz; }
    public abstract Collection<T> getPossibleValues();
    public String getName(T value) { return value.toString(); }
    public Optional<T> getValue(String value) { return getPossibleValues().stream().filter(v -> getName(v).equals(value)).findFirst(); }
    /**
     * Identity equality here; Minecraft's equals compares name and value class.
     */
    @Override public String toString() { return name; }
}
