// Stand-in for Minecraft's BooleanProperty: true/false.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

public final class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) { super(name, Boolean.class); }
    public static BooleanProperty create(String name) { return new BooleanProperty(name); }
    @Override public Collection<Boolean> getPossibleValues() { return List.of(false, true); }
}
