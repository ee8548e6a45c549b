/*
 * Applied to LivingEntity as a mixin, so any living entity cast to this interface returns its
 * current jumping flag through the generated getter.
 */
package com.fentador.peaksandtalons.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the protected {@code LivingEntity#jumping} flag.
 */
@Mixin(LivingEntity.class)
public interface LivingEntityJumpAccessor {
    @Accessor("jumping")
    boolean peaksandtalons$isJumping();
}
