// Stand-in for Create 6's CreateRegistries: registry keys; its class init also creates Create's registries and content.
package com.simibubi.create.api.registry;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.api.contraption.ContraptionType;
import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public class CreateRegistries {
    public static final ResourceKey<Registry<ContraptionType>> CONTRAPTION_TYPE =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("create", "contraption_type"));

    static {
        Object registries = CreateBuiltInRegistries.CONTRAPTION_TYPE, content = AllBlocks.WATER_WHEEL_ENTITY;
    }
}
