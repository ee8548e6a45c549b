// Stand-in for net.minecraft.world.effect.PoisonMobEffect: 1 magic damage every 25>>amplifier ticks, never below 1 health.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

class PoisonMobEffect extends MobEffect {
    protected PoisonMobEffect(MobEffectCategory category, int color) { super(category, color); }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        if (entity.getHealth() > 1.0F) entity.hurt(entity.damageSources().magic(), 1.0F);
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        int interval = 25 >> amplifier;
        return interval <= 0 || duration % interval == 0;
    }
}
