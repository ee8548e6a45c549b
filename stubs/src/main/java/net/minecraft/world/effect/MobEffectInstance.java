// Stand-in for net.minecraft.world.effect.MobEffectInstance: an active effect with duration and amplifier that ticks down.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    /**
     * No hidden weaker but longer effect is kept, and ambient or visibility changes alone return
     * false, unlike Minecraft.
     */
    public boolean update(MobEffectInstance other) {
        boolean changed = other.amplifier > amplifier || other.amplifier == amplifier && other.duration > duration;
        if (changed) {
            amplifier = other.amplifier;
            duration = other.duration;
        }
        ambient = other.ambient;
        visible = other.visible;
        return changed;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isVisible() { return visible; }
    public boolean is(Holder<MobEffect> other) { return effect.value() == other.value(); }

    /**
     * onExpirationRunnable is ignored, and -1 means expired here, not infinite as in Minecraft.
     */
    public boolean tick(LivingEntity entity, Runnable onExpirationRunnable) {
        if (duration > 0) {
            if (effect.value().shouldApplyEffectTickThisTick(duration, amplifier) && !effect.value().applyEffectTick(entity, amplifier)) duration = 0;
            else duration--;
        }
        return duration > 0;
    }
}
