// Stand-in for Create 6's CreateBuiltInRegistries: the contraption type registry, added to the root registry.
package com.simibubi.create.api.registry;

import com.mojang.serialization.Lifecycle;
import com.simibubi.create.api.contraption.ContraptionType;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;

public class CreateBuiltInRegistries {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Registry<ContraptionType> CONTRAPTION_TYPE = (Registry) Registry.register((Registry) BuiltInRegistries.REGISTRY,
            CreateRegistries.CONTRAPTION_TYPE.location(), new MappedRegistry<>(CreateRegistries.CONTRAPTION_TYPE, Lifecycle.stable()));
}
