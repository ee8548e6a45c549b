// Stand-in for Minecraft's BarrelBlockEntity: 27 item slots plus an optional loot table.
package net.minecraft.world.level.block.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class BarrelBlockEntity extends RandomizableContainerBlockEntity {
    private final List<ItemStack> items = emptyItems(27);

    public BarrelBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.BARREL, pos, state);
    }

    @Override
    protected List<ItemStack> getItems() {
        return items;
    }
}
