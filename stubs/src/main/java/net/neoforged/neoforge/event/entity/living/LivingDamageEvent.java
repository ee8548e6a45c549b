// Stand-in for NeoForge's LivingDamageEvent: Pre may change the damage about to be applied; Post reports what was applied.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

public abstract class LivingDamageEvent extends LivingEvent {
    private LivingDamageEvent(LivingEntity entity) {
        super(entity);
    }

    public static class Pre extends LivingDamageEvent {
        private final DamageContainer container;

        public Pre(LivingEntity entity, DamageContainer container) {
            super(entity);
            this.container = container;
        }

        public DamageContainer getContainer() { return container; }

        public float getOriginalDamage() { return container.getOriginalDamage(); }

        public DamageSource getSource() { return container.getSource(); }

        public float getNewDamage() { return container.getNewDamage(); }

        public void setNewDamage(float newDamage) { container.setNewDamage(newDamage); }
    }

    public static class Post extends LivingDamageEvent {
        private final float originalDamage;
        private final DamageSource source;
        private final float newDamage;
        private final float blockedDamage;
        private final int postAttackInvulnerabilityTicks;

        public Post(LivingEntity entity, DamageContainer container) {
            super(entity);
            this.originalDamage = container.getOriginalDamage();
            this.source = container.getSource();
            this.newDamage = container.getNewDamage();
            this.blockedDamage = container.getBlockedDamage();
            this.postAttackInvulnerabilityTicks = container.getPostAttackInvulnerabilityTicks();
        }

        public float getOriginalDamage() { return originalDamage; }

        public DamageSource getSource() { return source; }

        public float getNewDamage() { return newDamage; }

        public float getBlockedDamage() { return blockedDamage; }

        public int getPostAttackInvulnerabilityTicks() { return postAttackInvulnerabilityTicks; }
    }
}
