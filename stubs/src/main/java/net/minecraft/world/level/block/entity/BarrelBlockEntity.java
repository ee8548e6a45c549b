// Stand-in for Minecraft's BarrelBlockEntity: 27 item slots plus an optional loot table.
package net.minecraft.world.level.block.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.*;

public class BarrelBlockEntity extends RandomizableContainerBlockEntity {
    private final List<ItemStack> items = emptyItems(27);

    public BarrelBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.BARREL, pos, state); }
    @Override protected List<ItemStack> getItems() { return items; }
}
