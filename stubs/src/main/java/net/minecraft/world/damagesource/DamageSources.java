// Stand-in for net.minecraft.world.damagesource.DamageSources: factory for the common damage sources
// (damage types live in one shared registry, filled on first use, instead of the data-driven one).
package net.minecraft.world.damagesource;

import com.mojang.serialization.Lifecycle;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final MappedRegistry<DamageType> TYPES = new MappedRegistry<>(Registries.DAMAGE_TYPE, Lifecycle.stable());

    /**
     * The registry access is ignored here; Minecraft reads damage types from it.
     */
    public DamageSources(RegistryAccess registry) {
    }

    private static synchronized Holder<DamageType> holder(ResourceKey<DamageType> key) {
        // Types are made on first use with the key path as message id and 0.1 exhaustion; in
        // Minecraft some message ids differ, such as outOfWorld, and some exhaustion values are 0.
        return TYPES.getHolder(key).orElseGet(() -> Registry.registerForHolder(TYPES, key, new DamageType(key.location().getPath(), 0.1F)));
    }

    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(holder(key)); }
    public DamageSource source(ResourceKey<DamageType> key, Entity entity) { return new DamageSource(holder(key), entity); }
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource lava() { return source(DamageTypes.LAVA); }
    public DamageSource drown() { return source(DamageTypes.DROWN); }
    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }
    public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource thorns(Entity source) { return source(DamageTypes.THORNS, source); }
}
