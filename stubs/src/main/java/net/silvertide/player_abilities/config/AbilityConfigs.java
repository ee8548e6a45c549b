// Stand-in for Player Abilities' server config: every ability enabled at its own max level unless overridden by id.
package net.silvertide.player_abilities.config;

import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.silvertide.player_abilities.api.Ability;

public final class AbilityConfigs {
    public static final Map<ResourceLocation, Integer> MAX_LEVEL = new HashMap<>();

    public static boolean isEnabled(Ability ability) { return maxLevel(ability) > 0; }
    public static int maxLevel(Ability ability) { return MAX_LEVEL.getOrDefault(ability.getId(), ability.getMaxLevel()); }
}
