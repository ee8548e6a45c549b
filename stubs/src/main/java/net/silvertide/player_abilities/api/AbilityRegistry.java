// Stand-in for Player Abilities' registry holder: the ability registry in BuiltInRegistries.REGISTRY; ticks effects;
// on the client, the keys C (cycle the selected ability) and X (use it), joined to the options at login, handed to the server player.
package net.silvertide.player_abilities.api;

import com.mojang.serialization.Lifecycle;
import java.util.List;
import net.minecraft.client.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import org.apache.commons.lang3.ArrayUtils;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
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
        if (FMLEnvironment.dist == Dist.CLIENT) {
            KeyMapping cycle = new KeyMapping("key.player_abilities.cycle", 67, "key.categories.player_abilities");
            KeyMapping use = new KeyMapping("key.player_abilities.use", 88, "key.categories.player_abilities");
            NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingIn e) -> { Options o = Minecraft.getInstance().options;
                if (!List.of(o.keyMappings).contains(use)) o.keyMappings = ArrayUtils.addAll(o.keyMappings, cycle, use); });
            NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> {
                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                ServerPlayer p = server == null || Minecraft.getInstance().player == null ? null : server.getPlayerList().getPlayer(Minecraft.getInstance().player.getUUID());
                while (cycle.consumeClick()) if (p != null) AbilityAPI.cycle(p);
                while (use.consumeClick()) if (p != null) AbilityAPI.useSelected(p);
            });
        }
    }
}
