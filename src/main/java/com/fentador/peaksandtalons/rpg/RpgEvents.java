/*
 * Connects this package's abilities and tag-based passives to combat and player ticks; register()
 * must be called once to attach the three listeners to the NeoForge bus. pre scales damage before
 * it is applied, post adds on-hit effects and retaliation afterwards, and tick resets double jump
 * every tick and runs the passives once per second. Passives are entity tags named pat_<name>,
 * while abilities are checked through RpgAbilities.active. Persistent data holds pat_double_jump,
 * shared with RpgAbilities, and pat_retaliate_after.
 */
package com.fentador.peaksandtalons.rpg;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.silvertide.player_abilities.api.AbilityAPI;

public final class RpgEvents {
    public static void register() {
        NeoForge.EVENT_BUS.addListener(RpgEvents::pre);
        NeoForge.EVENT_BUS.addListener(RpgEvents::post);
        NeoForge.EVENT_BUS.addListener(RpgEvents::tick);
    }

    static boolean passive(ServerPlayer player, String name) {
        // For example, the ice passive is held when the player carries the tag pat_ice.
        return player.getTags().contains("pat_" + name);
    }

    public static void pre(LivingDamageEvent.Pre event) {
        // incoming-damage modifiers stack multiplicatively
        if (event.getEntity() instanceof ServerPlayer victim) {
            // Example: berserk plus ice while slowed gives 1.15 × 0.9 = 1.035, so 10 damage
            // becomes 10.35.
            float scale = 1.0F;
            if (RpgAbilities.active(victim, "berserk")) scale *= 1.15F;
            if (passive(victim, "ice") && victim.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)) scale *= 0.9F;
            event.setNewDamage(event.getNewDamage() * scale);
        }
        // outgoing bonus: +10% melee damage when any passive condition holds
        if (event.getSource().is(DamageTypes.PLAYER_ATTACK)
                && event.getSource().getEntity() instanceof ServerPlayer attacker
                && RpgAbilities.hostileTo(attacker, event.getEntity())) {
            // The bonus is applied once even when several conditions hold; rage needs health under
            // 40%, e.g. under 8 of 20. Because hostileTo excludes players, this block and the
            // victim block above never both change the same event.
            boolean bonus = (passive(attacker, "fire") && event.getEntity().isOnFire())
                    || (passive(attacker, "poison") && event.getEntity().hasEffect(MobEffects.POISON))
                    || (passive(attacker, "rage")
                            && attacker.getHealth() < attacker.getMaxHealth() * 0.4);
            if (bonus) {
                event.setNewDamage(event.getNewDamage() * 1.1F);
            }
        }
    }

    public static void post(LivingDamageEvent.Post event) {
        // Hits reduced to 0 damage trigger nothing.
        if (event.getNewDamage() <= 0.0F) return;

        // player melee hit effects
        if (event.getSource().is(DamageTypes.PLAYER_ATTACK)
                && event.getSource().getDirectEntity() instanceof ServerPlayer player
                && RpgAbilities.eligibleTarget(player, event.getEntity())) {
            // eligibleTarget skips the alive check, so the hit that kills the target still applies
            // these effects.
            LivingEntity target = event.getEntity();
            if (RpgAbilities.active(player, "ignite_strike")) {
                // Ignite strike is used up by its first qualifying hit; fire-immune targets still
                // use it up and still show flames.
                AbilityAPI.removeEffect(player, RpgAbilities.get("ignite_strike"));
                if (!target.fireImmune()) target.igniteForSeconds(3.0F);
                player.serverLevel().sendParticles(ParticleTypes.FLAME, target.getX(), target.getY() + 0.8,
                        target.getZ(), 10, 0.3, 0.3, 0.3, 0.02);
            }
            if (RpgAbilities.active(player, "venom_coating")) {
                target.addEffect(new MobEffectInstance(MobEffects.POISON, 60, 0), player);
                player.serverLevel().sendParticles(ParticleTypes.HAPPY_VILLAGER, target.getX(), target.getY() + 0.8,
                        target.getZ(), 10, 0.3, 0.3, 0.3, 0.02);
            }
        }

        // incoming melee triggers: reflect and the thorns passive share a retaliation
        // cooldown (1s and double damage with briar_guard, 2s otherwise)
        if (event.getEntity() instanceof ServerPlayer victim && event.getSource().is(DamageTypes.MOB_ATTACK)
                && event.getSource().getDirectEntity() instanceof LivingEntity attacker
                && RpgAbilities.hostileTo(victim, attacker)) {
            boolean guard = RpgAbilities.active(victim, "briar_guard");
            boolean thorns = passive(victim, "thorns");
            // The overworld clock is used so the stored time means the same in every dimension.
            long now = victim.server.overworld().getGameTime();
            if ((guard || thorns)
                    && now >= victim.getPersistentData().getLong("pat_retaliate_after")) {
                // The next retaliation is allowed 20 ticks later with briar_guard, 40 without.
                victim.getPersistentData().putLong("pat_retaliate_after", now + (guard ? 20 : 40));
                // The damage is attributed to the victim as thorns damage.
                attacker.hurt(victim.damageSources().thorns(victim), guard ? 2.0F : 1.0F);
            }
        }
    }

    public static void tick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Runs every tick, before the once-per-second gate, so landing re-enables double jump at
        // once.
        if (player.onGround()) player.getPersistentData().remove("pat_double_jump");
        // Everything below runs only when tickCount is a multiple of 20, once per second.
        if (player.tickCount % 20 != 0) return;

        // re-applied every second, so losing the passive removes the bonus
        AttributeInstance step = player.getAttribute(Attributes.STEP_HEIGHT);
        var id = ResourceLocation.parse("peaksandtalons:sure_footing");
        if (step != null) {
            step.removeModifier(id);
            if (passive(player, "movement") && RpgAbilities.mobile(player)) {
                // ADD_VALUE raises step height by a flat 0.2 blocks, e.g. the vanilla 0.6 to 0.8,
                // and is not added while the player is not mobile.
                step.addTransientModifier(new AttributeModifier(id, 0.2, AttributeModifier.Operation.ADD_VALUE));
            }
        }
        if (passive(player, "exploration")
                && player.level().getMaxLocalRawBrightness(player.blockPosition()) < 8
                && (player.getMainHandItem().is(Items.TORCH)
                || player.getOffhandItem().is(Items.TORCH))) {
            // Night vision lasts 40 ticks, longer than the 20-tick interval, so it stays on while
            // light is below 8 and a torch is held, and ends within 2 seconds after.
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 40, 0, false, false));
        }
        // per-second rescans don't stack: a player near many tables still takes a single
        // Haste I instance
        if (passive(player, "crafting")
                && BlockPos.betweenClosedStream(player.blockPosition().offset(-3, -1, -3),
                        player.blockPosition().offset(3, 1, 3))
                        .anyMatch(pos -> player.level().getBlockState(pos).is(Blocks.CRAFTING_TABLE))) {
            player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 25, 0, false, true));
        }
    }

    private RpgEvents() {
    }
}
