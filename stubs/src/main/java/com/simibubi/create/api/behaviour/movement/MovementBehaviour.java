// Stand-in for Create 6's MovementBehaviour: actor hooks for moving blocks, with the per-block registry.
package com.simibubi.create.api.behaviour.movement;

import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import net.minecraft.world.level.block.Block;

public interface MovementBehaviour {
    SimpleRegistry<Block, MovementBehaviour> REGISTRY = SimpleRegistry.create();

    default boolean isActive(MovementContext context) { return !context.disabled; }
    default void tick(MovementContext context) {}
    default void startMoving(MovementContext context) {}
    default void stopMoving(MovementContext context) {}
}
