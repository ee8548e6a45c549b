// Stand-in for Minecraft's AxeItem: a tiered axe with vanilla main-hand damage/speed modifiers.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * Unlike Minecraft's AxeItem, this stub has no useOn override, so logs are never stripped and the
 * inherited Item.useOn just passes.
 */
public class AxeItem extends TieredItem {
    public AxeItem(Tier tier, Properties properties) { super(tier, properties); }

    public static ItemAttributeModifiers createAttributes(Tier tier, float attackDamage, float attackSpeed) {
        AttributeModifier.Operation add = AttributeModifier.Operation.ADD_VALUE;
        return new ItemAttributeModifiers(List.of(
                new ItemAttributeModifiers.Entry(Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE_ID, attackDamage + tier.getAttackDamageBonus(), add), EquipmentSlotGroup.MAINHAND),
                new ItemAttributeModifiers.Entry(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_ID, attackSpeed, add), EquipmentSlotGroup.MAINHAND)), true);
    }
}
