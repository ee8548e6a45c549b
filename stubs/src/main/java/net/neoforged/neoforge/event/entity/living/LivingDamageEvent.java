// Stand-in for NeoForge's LivingDamageEvent: Pre may change the damage about to be applied; Post reports what was applied.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

/**
 * Only the source and new damage are exposed; NeoForge's Pre also returns the container, and its
 * Post returns the original damage and reductions.
 */
public abstract class LivingDamageEvent extends LivingEvent {
    protected final DamageContainer container;

    private LivingDamageEvent(LivingEntity entity, DamageContainer container) {
        super(entity);
        this.container = container;
    }

    public DamageSource getSource() { return container.getSource(); }

    public float getNewDamage() { return container.getNewDamage(); }

    public static class Pre extends LivingDamageEvent {
        public Pre(LivingEntity entity, DamageContainer container) { super(entity, container); }

        public void setNewDamage(float newDamage) { container.setNewDamage(newDamage); }
    }

    public static class Post extends LivingDamageEvent {
        public Post(LivingEntity entity, DamageContainer container) { super(entity, container); }
    }
}
