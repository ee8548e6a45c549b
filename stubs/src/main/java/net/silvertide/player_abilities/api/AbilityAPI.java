// Stand-in for Player Abilities' API: grants per source (clamped), the selected ability (cycled through those granted),
// cooldowns by game time, running effects.
package net.silvertide.player_abilities.api;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.silvertide.player_abilities.config.AbilityConfigs;

public final class AbilityAPI {
    private static final Map<UUID, Map<ResourceLocation, Map<Ability, Integer>>> GRANTED = new HashMap<>();
    private static final Map<UUID, Map<Ability, Long>> COOLDOWN_UNTIL = new HashMap<>();
    private static final Map<UUID, Map<Ability, int[]>> ACTIVE = new HashMap<>();
    private static final Map<UUID, Ability> SELECTED = new HashMap<>();
    public static final List<String> GRANTS = new ArrayList<>();

    private static <V> Map<Ability, V> of(Map<UUID, Map<Ability, V>> map, ServerPlayer p) { return map.computeIfAbsent(p.getUUID(), u -> new LinkedHashMap<>()); }

    public static Map<ResourceLocation, Map<Ability, Integer>> getGrantsBySource(ServerPlayer p) { return GRANTED.computeIfAbsent(p.getUUID(), u -> new LinkedHashMap<>()); }

    public static void grant(ServerPlayer p, ResourceLocation source, Ability ability, int level) {
        int clamped = Math.clamp(level, 0, AbilityConfigs.maxLevel(ability));
        GRANTS.add("grant " + p.getUUID() + " " + source + " " + ability.getId() + " " + clamped);
        getGrantsBySource(p).computeIfAbsent(source, s -> new LinkedHashMap<>()).put(ability, clamped);
    }

    public static int getLevel(ServerPlayer p, Ability ability) {
        return getGrantsBySource(p).values().stream().mapToInt(g -> g.getOrDefault(ability, 0)).max().orElse(0);
    }

    public static Map<Ability, int[]> getActiveEffects(ServerPlayer p) { return of(ACTIVE, p); }

    public static long getCooldownRemaining(ServerPlayer p, Ability ability) {
        return Math.max(0, of(COOLDOWN_UNTIL, p).getOrDefault(ability, 0L) - p.serverLevel().getGameTime());
    }

    public static boolean use(ServerPlayer p, Ability ability) {
        int level = getLevel(p, ability);
        if (level <= 0 || !AbilityConfigs.isEnabled(ability) || getCooldownRemaining(p, ability) > 0) return false;
        if (!ability.canUse(p, level)) {
            p.displayClientMessage(ability.getUseFailureMessage(p, level), true);
            return false;
        }
        ability.onUse(p, level);
        of(COOLDOWN_UNTIL, p).put(ability, p.serverLevel().getGameTime() + ability.getCooldownTicks(level));
        if (ability.getEffectDurationTicks(level) > 0) {
            getActiveEffects(p).put(ability, new int[] {level, ability.getEffectDurationTicks(level)});
            ability.onEffectStart(p, level);
        }
        return true;
    }

    public static Ability getSelected(ServerPlayer p) { return SELECTED.get(p.getUUID()); }

    public static void cycle(ServerPlayer p) {
        List<Ability> owned = AbilityRegistry.ABILITY_REGISTRY.stream().filter(a -> getLevel(p, a) > 0).toList();
        if (owned.isEmpty()) return;
        Ability next = owned.get((owned.indexOf(getSelected(p)) + 1) % owned.size());
        SELECTED.put(p.getUUID(), next);
        p.displayClientMessage(Component.translatable(next.getDescriptionId()), true);
    }

    public static boolean useSelected(ServerPlayer p) {
        Ability a = getSelected(p);
        if (a != null && getCooldownRemaining(p, a) > 0) p.displayClientMessage(Component.literal("On cooldown: " + (getCooldownRemaining(p, a) + 19) / 20 + "s"), true);
        return a != null && use(p, a);
    }

    public static void removeEffect(ServerPlayer p, Ability ability) {
        int[] effect = getActiveEffects(p).remove(ability);
        if (effect != null) ability.onEffectEnd(p, effect[0], true);
    }

    public static void tick(ServerPlayer p) {
        for (Ability ability : List.copyOf(getActiveEffects(p).keySet())) {
            int[] effect = getActiveEffects(p).get(ability);
            if (effect == null) continue;
            ability.onEffectTick(p, effect[0], --effect[1]);
            if (effect[1] <= 0 && getActiveEffects(p).remove(ability) != null) ability.onEffectEnd(p, effect[0], false);
        }
    }
}
