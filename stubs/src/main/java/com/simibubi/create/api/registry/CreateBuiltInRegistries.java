// Stand-in for Create 6's CreateBuiltInRegistries: the contraption type registry, added to the root registry.
package com.simibubi.create.api.registry;

import com.mojang.serialization.Lifecycle;
import com.simibubi.create.api.contraption.ContraptionType;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class CreateBuiltInRegistries {
    public static final Registry<ContraptionType> CONTRAPTION_TYPE =
            new MappedRegistry<>(CreateRegistries.CONTRAPTION_TYPE, Lifecycle.stable());

    static {
        @SuppressWarnings({"rawtypes", "unchecked"})
        Registry root = BuiltInRegistries.REGISTRY;
        if (!root.containsKey(CreateRegistries.CONTRAPTION_TYPE.location())) {
            Registry.register(root, CreateRegistries.CONTRAPTION_TYPE.location(), CONTRAPTION_TYPE);
        }
    }

    /** Forces the class init (the registries above). */
    public static void init() {
    }
}
