// Stand-in for Whaleborne's WBEntityRegistry: registers whaleborne:hullback and its attributes in its class init.
package com.fruityspikes.whaleborne.server.registries;

import com.fruityspikes.whaleborne.server.entities.HullbackEntity;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.*;
import net.neoforged.neoforge.common.CommonHooks;

public class WBEntityRegistry {
    public static final EntityType<HullbackEntity> HULLBACK = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("whaleborne", "hullback"),
            EntityType.Builder.of(HullbackEntity::new, MobCategory.WATER_CREATURE).sized(5f, 3f).build("hullback"));

    static {
        CommonHooks.attributesMap().put(HULLBACK, HullbackEntity.createAttributes().build());
    }
}
