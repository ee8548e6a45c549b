// Stand-in for Explorer's Compass' item: each stack remembers the structure it searches for (the worldgen scan is not rebuilt).
package com.chaosthedude.explorerscompass.items;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public class ExplorersCompassItem extends Item {
    private static final Map<ItemStack, ResourceLocation> KEYS = new WeakHashMap<>();

    public ExplorersCompassItem(Properties properties) { super(properties); }

    /**
     * This only records the key; the real item also starts a structure search from the other
     * arguments, which this stub ignores.
     */
    public void searchForStructure(Level level, Player player, ResourceLocation key, List<ResourceLocation> structures, BlockPos pos, ItemStack stack, boolean stronghold) {
        setStructureKey(key, stack);
    }

    public void searchForNextStructure(ServerLevel level, Player player, BlockPos pos, ItemStack stack) {
        if (getStructureKey(stack) != null) searchForStructure(level, player, getStructureKey(stack), List.of(), pos, stack, false);
    }

    public void setStructureKey(ResourceLocation key, ItemStack stack) { KEYS.put(stack, key); }
    public ResourceLocation getStructureKey(ItemStack stack) { return KEYS.get(stack); }
}
