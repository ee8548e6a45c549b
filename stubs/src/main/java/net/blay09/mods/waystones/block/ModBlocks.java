// Stand-in for Waystones' content holder: registers the `waystones:waystone` block and its block entity type.
package net.blay09.mods.waystones.block;

import net.blay09.mods.waystones.block.entity.WaystoneBlockEntityBase;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class ModBlocks {
    public static final ResourceLocation WAYSTONE_ID = ResourceLocation.fromNamespaceAndPath("waystones", "waystone");
    public static final Block waystone = Registry.register(BuiltInRegistries.BLOCK, WAYSTONE_ID,
            new WaystoneBlock(BlockBehaviour.Properties.of().strength(5.0F, 2000.0F)));
    public static final BlockEntityType<WaystoneBlockEntityBase> waystoneBlockEntity = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, WAYSTONE_ID, BlockEntityType.Builder.of(WaystoneBlockEntityBase::new, waystone).build(null));
}
