/*
 * Registers one player ability per name in RpgLedger.ACTIONS and implements all of them in a
 * single Action class that branches on its name in every hook. The static helpers for mobility,
 * target checks and attribute modifiers are also used by RpgEvents, which calls active() to apply
 * on-hit and damage-taken effects. The pat_double_jump flag in persistent data is set here on use
 * and cleared by RpgEvents when the player lands.
 */
package com.fentador.peaksandtalons.rpg;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.silvertide.player_abilities.api.Ability;
import net.silvertide.player_abilities.api.AbilityAPI;
import net.silvertide.player_abilities.api.AbilityRegistry;
import net.silvertide.player_abilities.api.AbilityUseType;
import net.silvertide.player_abilities.api.ActiveAbility;

public final class RpgAbilities {
    public static final DeferredRegister<Ability> REGISTRY = DeferredRegister.create(AbilityRegistry.ABILITY_REGISTRY_KEY, "peaksandtalons");
    public static final Map<String, DeferredHolder<Ability, Action>> ACTIONS = new LinkedHashMap<>();

    static {
        // Insertion order in the map follows registration order, and each supplier captures its
        // own name, so every Action knows which branch to take.
        for (var name : RpgLedger.ACTIONS) {
            ACTIONS.put(name, REGISTRY.register(name, () -> new Action(name)));
        }
    }

    /**
     * The name must be one registered in the static block; otherwise ACTIONS.get returns null and
     * this throws NullPointerException.
     */
    public static Action get(String name) {
        return ACTIONS.get(name).get();
    }

    public static boolean active(ServerPlayer player, String name) {
        // Checks whether the shared Action instance for the name is a key in the map of this
        // player's running effects that AbilityAPI returns.
        return AbilityAPI.getActiveEffects(player).containsKey(get(name));
    }

    public static boolean mobile(ServerPlayer player) {
        // Checked both before use and on every effect tick: riding, sleeping, gliding, creative
        // flight, water, lava or ladders all count as not mobile.
        return player.isAlive() && !player.isSpectator() && !player.isPassenger() && !player.isSleeping()
                && !player.isFallFlying() && !player.getAbilities().flying && !player.isInWaterOrBubble()
                && !player.isInLava() && !player.onClimbable();
    }

    public static boolean hostileTo(ServerPlayer player, LivingEntity entity) {
        // Adds an alive check to eligibleTarget.
        return entity.isAlive() && eligibleTarget(player, entity);
    }

    public static boolean eligibleTarget(ServerPlayer player, LivingEntity entity) {
        // Excludes the player itself, anything allied to it, every other player and tamed animals;
        // tamable animals that are not tamed still qualify.
        return entity != player && !entity.isAlliedTo(player) && !(entity instanceof Player)
                && (!(entity instanceof TamableAnimal tamed) || !tamed.isTame());
    }

    public static boolean boss(LivingEntity entity) {
        // Either test is enough: a mob with 100 max health counts even without the tag.
        return entity.getMaxHealth() >= 100.0F || entity.getType().is(TagKey.create(Registries.ENTITY_TYPE,
                ResourceLocation.fromNamespaceAndPath("peaksandtalons", "frost_resistant_bosses")));
    }

    // transient modifiers are not serialized, so state lost across relog cannot strand a buff
    public static void modifier(ServerPlayer player, Holder<Attribute> attribute,
                                String name, double amount) {
        // A player without the attribute is skipped. Removing by id first means a repeated call
        // replaces the earlier amount instead of stacking, and an amount of 0 only clears it.
        // ADD_MULTIPLIED_BASE scales the base value, so 0.20 on a base of 1.0 adds 0.2.
        AttributeInstance attr = player.getAttribute(attribute);
        if (attr == null) return;
        var id = ResourceLocation.fromNamespaceAndPath("peaksandtalons", name);
        attr.removeModifier(id);
        if (amount != 0.0) {
            attr.addTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
    }

    /**
     * One instance exists per registered name, and every hook switches on name, so a new name
     * needs its own cases in each hook that should react to it.
     */
    public static final class Action extends ActiveAbility {
        public final String name;

        Action(String name) {
            this.name = name;
        }

        @Override
        public AbilityUseType getUseType() {
            return AbilityUseType.INSTANT;
        }

        @Override
        public int getMaxLevel() { return 2; }

        @Override
        public ResourceLocation getCategory() {
            // RpgLedger.signature decides whether the ability is grouped under signatures or
            // wayfarer.
            return ResourceLocation.fromNamespaceAndPath("peaksandtalons",
                    RpgLedger.signature(name) ? "signatures" : "wayfarer");
        }

        @Override
        public int getCooldownTicks(int level) {
            // Values are in ticks; any name not listed, berserk included, gets 800.
            int base = switch (name) {
                case "dash" -> 140;
                case "ignite_strike" -> 300;
                case "frost_wave" -> 500;
                case "venom_coating" -> 500;
                case "briar_guard" -> 600;
                case "double_jump" -> 80;
                case "featherfall" -> 400;
                default -> 800; // berserk
            };
            // Multiplying before dividing keeps the integer result exact for these values: dash at
            // level 2 gives 140 * 3 / 4 = 105 ticks, frost_wave gives 375.
            return level >= 2 ? base * 3 / 4 : base; // level 2: -25% cooldown
        }

        @Override
        public int getEffectDurationTicks(int level) {
            // Dash, double_jump and frost_wave fall to 0, so they act only in onUse with no effect
            // window; berserk runs 120 ticks, or 6 seconds.
            return switch (name) {
                case "berserk" -> 120;
                case "featherfall" -> 100;
                case "ignite_strike" -> 100;
                case "venom_coating" -> 160;
                case "briar_guard" -> 100;
                default -> 0; // instant
            };
        }

        @Override
        public boolean canUse(ServerPlayer player, int level) {
            // Every ability is refused while the player is not mobile, before the per-name
            // airborne checks.
            if (!mobile(player)) return false;
            if (name.equals("double_jump")) {
                // The flag is set by the first double jump and cleared by RpgEvents.tick once the
                // player is on the ground, allowing one air jump per airtime.
                return !player.onGround() && !player.getPersistentData().getBoolean("pat_double_jump");
            }
            if (name.equals("featherfall")) {
                // A negative y velocity means the player is already falling.
                return !player.onGround() && player.getDeltaMovement().y < 0.0;
            }
            return true;
        }

        @Override
        public Component getUseFailureMessage(ServerPlayer player, int level) {
            // One message covers every refusal, since canUse does not report which check failed.
            return Component.literal("Cannot use here: dismount, leave flight/water/ladders."
                    + " Double Jump needs unused airtime; Featherfall needs descent.");
        }

        @Override
        public void onUse(ServerPlayer player, int level) {
            if (name.equals("dash")) {
                Vec3 dir = player.getLookAngle();
                // Pitch is dropped and the horizontal part normalised, so dash speed is 0.85
                // wherever the player looks.
                Vec3 vel = new Vec3(dir.x, 0.0, dir.z).normalize().scale(0.85);
                // Upward speed is capped at 0.15 so dashing mid-jump cannot add lift, while any
                // downward speed is kept.
                player.setDeltaMovement(vel.x, Math.min(0.15, player.getDeltaMovement().y), vel.z);
                // hurtMarked makes the server push the new velocity to the player's client.
                player.hurtMarked = true;
            } else if (name.equals("double_jump")) {
                // The flag is set before the jump so canUse refuses a second one until landing.
                player.getPersistentData().putBoolean("pat_double_jump", true);
                Vec3 vel = player.getDeltaMovement();
                // Horizontal speed is clamped to ±0.4 and vertical speed replaced by 0.42, the
                // vanilla jump's upward speed, which also cancels any fall.
                player.setDeltaMovement(Math.clamp(vel.x, -0.4, 0.4), 0.42, Math.clamp(vel.z, -0.4, 0.4));
                player.hurtMarked = true;
            } else if (name.equals("frost_wave")) {
                // The box inflated by 4 only preselects entities; the squared-distance test
                // against 16 trims it to a 4-block radius, and line of sight stops hits through
                // walls.
                for (LivingEntity target : player.serverLevel().getEntitiesOfClass(LivingEntity.class,
                        player.getBoundingBox().inflate(4.0), t -> hostileTo(player, t)
                                && player.distanceToSqr(t) <= 16.0 && player.hasLineOfSight(t))) {
                    target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                            boss(target) ? 20 : 60, 0), player);
                    player.serverLevel().sendParticles(ParticleTypes.SNOWFLAKE, target.getX(),
                            target.getY() + 0.8, target.getZ(), 12, 0.3, 0.4, 0.3, 0.02);
                }
            }
        }

        @Override
        public void onEffectStart(ServerPlayer player, int level) {
            if (name.equals("berserk")) {
                // The +20% attack damage lasts for the effect window; RpgEvents also makes the
                // player take 15% more damage while berserk is active.
                modifier(player, Attributes.ATTACK_DAMAGE, "berserk", 0.20);
            }
        }

        @Override
        public void onEffectTick(ServerPlayer player, int level, int remainingTicks) {
            // Losing mobility mid-effect ends the effect early for every ability with a duration,
            // and the return skips the featherfall refresh.
            if (!mobile(player)) {
                AbilityAPI.removeEffect(player, this);
                return;
            }
            if (name.equals("featherfall")) {
                // short slow falling, refreshed every tick only while the effect lasts
                player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 5, 0, false, true));
            }
        }

        @Override
        public void onEffectEnd(ServerPlayer player, int level, boolean interrupted) {
            if (name.equals("berserk")) {
                // Passing 0 removes the berserk modifier without adding a new one.
                modifier(player, Attributes.ATTACK_DAMAGE, "berserk", 0.0);
            }
        }
    }

    private RpgAbilities() {
    }
}
