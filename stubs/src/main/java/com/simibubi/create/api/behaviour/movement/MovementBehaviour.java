// Stand-in for Create 6's MovementBehaviour: actor hooks for moving blocks, with the per-block registry.
package com.simibubi.create.api.behaviour.movement;

import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

public interface MovementBehaviour {
    SimpleRegistry<Block, MovementBehaviour> REGISTRY = SimpleRegistry.create();

    default boolean isActive(MovementContext context) {
        return !context.disabled;
    }

    default void tick(MovementContext context) {
    }

    default void startMoving(MovementContext context) {
    }

    default void visitNewPosition(MovementContext context, BlockPos pos) {
    }

    default Vec3 getActiveAreaOffset(MovementContext context) {
        return Vec3.ZERO;
    }

    default void stopMoving(MovementContext context) {
    }

    default void writeExtraData(MovementContext context) {
    }
}
