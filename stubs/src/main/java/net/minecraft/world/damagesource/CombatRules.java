// Stand-in for net.minecraft.world.damagesource.CombatRules: the vanilla armor formula.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class CombatRules {
    /**
     * Unlike Minecraft, weapon enchantments never alter armor effectiveness here.
     */
    public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armorValue, float armorToughness) {
        float toughness = 2.0F + armorToughness / 4.0F;
        float effective = Math.max(armorValue * 0.2F, Math.min(armorValue - damage / toughness, 20.0F));
        return damage * (1.0F - effective / 25.0F);
    }
}
