// Stand-in for Create 6's AllBlockEntityTypes: the water wheel's block entity type (create:water_wheel).
package com.simibubi.create;

import com.simibubi.create.content.kinetics.waterwheel.WaterWheelBlockEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class AllBlockEntityTypes {
    public static final BlockEntityType<WaterWheelBlockEntity> WATER_WHEEL = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("create", "water_wheel"),
            BlockEntityType.Builder.of((pos, state) -> new WaterWheelBlockEntity(AllBlockEntityTypes.WATER_WHEEL, pos, state),
                    AllBlocks.WATER_WHEEL).build(null));

    /** Forces the class init (the registration above). */
    public static void init() {
    }
}
