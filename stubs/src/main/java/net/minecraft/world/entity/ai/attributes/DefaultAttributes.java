// Stand-in for net.minecraft.world.entity.ai.attributes.DefaultAttributes: default attribute sets per entity type
// (the vanilla ones here, then NeoForge's CommonHooks.getAttributesView(), filled by EntityAttributeCreationEvent).
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.CommonHooks;

public class DefaultAttributes {
    private static Map<EntityType<? extends LivingEntity>, AttributeSupplier> vanilla;

    public static synchronized AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        if (vanilla == null) {
            // Zombie, spider, pillager and witch all share the plain monster set here, and the
            // villager lacks vanilla's larger follow range; vanilla gives these types their own
            // values.
            AttributeSupplier monster = Monster.createMonsterAttributes().build();
            vanilla = Map.of(EntityType.ARMOR_STAND, LivingEntity.createLivingAttributes().build(), EntityType.PLAYER, Player.createAttributes().build(),
                    EntityType.VILLAGER, Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5).build(),
                    EntityType.ZOMBIE, monster, EntityType.SPIDER, monster, EntityType.PILLAGER, monster, EntityType.WITCH, monster);
        }
        AttributeSupplier supplier = vanilla.get(type);
        return supplier != null ? supplier : CommonHooks.getAttributesView().get(type);
    }
}
