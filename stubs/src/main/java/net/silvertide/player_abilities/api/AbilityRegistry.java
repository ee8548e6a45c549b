// Stand-in for Player Abilities' registry holder: the ability registry in BuiltInRegistries.REGISTRY; ticks effects.
package net.silvertide.player_abilities.api;

import com.mojang.serialization.Lifecycle;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class AbilityRegistry {
    public static final ResourceKey<Registry<Ability>> ABILITY_REGISTRY_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("player_abilities", "abilities"));
    public static final MappedRegistry<Ability> ABILITY_REGISTRY = new MappedRegistry<>(ABILITY_REGISTRY_KEY, Lifecycle.stable());

    static {
        @SuppressWarnings({"unchecked", "rawtypes"})
        Registry<Object> root = (Registry) BuiltInRegistries.REGISTRY;
        Registry.register(root, ABILITY_REGISTRY_KEY.location(), ABILITY_REGISTRY);
        NeoForge.EVENT_BUS.addListener((PlayerTickEvent.Post e) -> { if (e.getEntity() instanceof ServerPlayer p) AbilityAPI.tick(p); });
    }
}
