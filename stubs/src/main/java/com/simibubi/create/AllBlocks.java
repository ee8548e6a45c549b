// Stand-in for Create 6's AllBlocks: registers the water wheels (blocks and items) the mod names by id.
package com.simibubi.create;

import com.simibubi.create.content.kinetics.waterwheel.LargeWaterWheelBlock;
import com.simibubi.create.content.kinetics.waterwheel.WaterWheelBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public class AllBlocks {
    public static final WaterWheelBlock WATER_WHEEL = block("water_wheel",
            new WaterWheelBlock(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2f).sound(SoundType.WOOD).noOcclusion()));
    public static final LargeWaterWheelBlock LARGE_WATER_WHEEL = block("large_water_wheel",
            new LargeWaterWheelBlock(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2f).sound(SoundType.WOOD).noOcclusion()));

    static {
        AllBlockEntityTypes.init();
    }

    private static <T extends Block> T block(String name, T block) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("create", name);
        Registry.register(BuiltInRegistries.BLOCK, id, block);
        Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()));
        return block;
    }

    /** Forces the class init (the registrations above). */
    public static void init() {
    }
}
