// Stand-in for Create 6's CreateRegistries: registry keys; its class init also creates Create's registries and content.
package com.simibubi.create.api.registry;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.api.contraption.ContraptionType;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreateRegistries {
    public static final ResourceKey<Registry<ContraptionType>> CONTRAPTION_TYPE = key("contraption_type");

    static {
        // Create's own registries (added to BuiltInRegistries.REGISTRY) and its blocks, items and block entities.
        CreateBuiltInRegistries.init();
        AllBlocks.init();
    }

    private static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("create", name));
    }
}
