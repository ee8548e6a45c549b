// Stand-in for Explorer's Compass' client setup: the "angle" item property ($1); with no search result the needle turns slowly.
package com.chaosthedude.explorerscompass.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;

public final class ExplorersCompassClient {
    public static final ClampedItemPropertyFunction ANGLE = new ClampedItemPropertyFunction() {
        @Override
        public float unclampedCall(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
            return entity == null || level == null ? 0.0F : (float) (getAngle(level, entity, stack) / (Math.PI * 2));
        }

        private double getAngle(ClientLevel level, Entity entity, ItemStack stack) { return level.getGameTime() * 0.05 % (Math.PI * 2); }
    };
}
