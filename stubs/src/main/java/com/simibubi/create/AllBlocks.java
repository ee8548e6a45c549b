// Stand-in for Create 6's AllBlocks (with AllBlockEntityTypes' water wheel entry): the water wheels the mod names by id.
// Its init also registers AllMovementBehaviours' defaults for the campfires (here they show nothing).
package com.simibubi.create;

import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.content.kinetics.waterwheel.*;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class AllBlocks {
    /**
     * Holds the block itself; Create's AllBlocks fields are Registrate BlockEntry wrappers.
     */
    public static final WaterWheelBlock WATER_WHEEL = block("water_wheel", new WaterWheelBlock(props()));
    /**
     * A plain anonymous KineticBlock; Create's large water wheel is its own block class.
     */
    public static final Block LARGE_WATER_WHEEL = block("large_water_wheel", new KineticBlock(props()) {});
    public static final BlockEntityType<WaterWheelBlockEntity> WATER_WHEEL_ENTITY = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
            id("water_wheel"), BlockEntityType.Builder.of((pos, state) -> new WaterWheelBlockEntity(AllBlocks.WATER_WHEEL_ENTITY, pos, state), WATER_WHEEL).build(null));

    static {
        for (Block actor : new Block[] {Blocks.CAMPFIRE, Blocks.SOUL_CAMPFIRE}) MovementBehaviour.REGISTRY.register(actor, new MovementBehaviour() {});
    }

    private static Properties props() { return Properties.of().strength(2f).sound(SoundType.WOOD).noOcclusion(); }
    private static ResourceLocation id(String name) { return ResourceLocation.fromNamespaceAndPath("create", name); }

    private static <T extends Block> T block(String name, T block) {
        Registry.register(BuiltInRegistries.ITEM, id(name), new BlockItem(Registry.register(BuiltInRegistries.BLOCK, id(name), block), new Item.Properties()));
        return block;
    }
}
