package com.fentador.peaksandtalons.compat.whaledeck;

import com.simibubi.create.content.kinetics.base.KineticBlock;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block rules for the whale deck: recognising Create water wheels and deciding which deck blocks
 * may be removed while the whale is moving.
 */
public final class WhaleDeckRules {

    /**
     * Water wheels are matched by registry id, not by class.
     */
    public static final ResourceLocation SMALL_WHEEL =
            ResourceLocation.fromNamespaceAndPath("create", "water_wheel");
    public static final ResourceLocation LARGE_WHEEL =
            ResourceLocation.fromNamespaceAndPath("create", "large_water_wheel");
    public static final ResourceLocation LARGE_WHEEL_PART =
            ResourceLocation.fromNamespaceAndPath("create", "large_water_wheel_structure");

    public static boolean isSmallWaterWheel(BlockState state) {
        return isSmallWaterWheel(state.getBlock());
    }

    public static boolean isSmallWaterWheel(Block block) {
        return SMALL_WHEEL.equals(BuiltInRegistries.BLOCK.getKey(block));
    }

    /**
     * Includes the large wheel's structure blocks, so every block a large wheel occupies counts as
     * a wheel.
     */
    public static boolean isAnyWaterWheel(Block block) {
        var key = BuiltInRegistries.BLOCK.getKey(block);
        return SMALL_WHEEL.equals(key) || LARGE_WHEEL.equals(key) || LARGE_WHEEL_PART.equals(key);
    }

    public static boolean isLargeWaterWheel(Block block) {
        var key = BuiltInRegistries.BLOCK.getKey(block);
        return LARGE_WHEEL.equals(key) || LARGE_WHEEL_PART.equals(key);
    }

    /**
     * Whether a deck block may be removed while the whale is moving. Blocks without block entity
     * data always may; blocks with it only if they are a {@link KineticBlock} or a bed.
     */
    public static boolean removableWhileMoving(BlockState state, boolean hasBlockEntityData) {
        // Blocks with no block entity data carry nothing that could be lost, so they may always be
        // removed.
        if (!hasBlockEntityData) return true;
        return state.getBlock() instanceof KineticBlock || state.getBlock() instanceof BedBlock;
    }

    private WhaleDeckRules() {
    }
}
