// Stand-in for Player Abilities' Ability: per-level cooldown/duration and the use/effect hooks AbilityAPI calls.
package net.silvertide.player_abilities.api;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public abstract class Ability {
    public abstract AbilityUseType getUseType();
    public int getMaxLevel() { return 1; }
    public abstract ResourceLocation getCategory();
    public abstract int getCooldownTicks(int level);
    public int getEffectDurationTicks(int level) { return 0; }
    public boolean canUse(ServerPlayer player, int level) { return true; }
    public abstract Component getUseFailureMessage(ServerPlayer player, int level);
    public void onUse(ServerPlayer player, int level) {}
    public void onEffectStart(ServerPlayer player, int level) {}
    public void onEffectTick(ServerPlayer player, int level, int remainingTicks) {}
    public void onEffectEnd(ServerPlayer player, int level, boolean interrupted) {}
    public ResourceLocation getId() { return AbilityRegistry.ABILITY_REGISTRY.getKey(this); }
    public String getDescriptionId() { return "ability." + getId().getNamespace() + "." + getId().getPath(); }
}
