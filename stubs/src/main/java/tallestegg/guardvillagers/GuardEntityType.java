// Stand-in for Guard Villagers' entity registration: the `guardvillagers:guard` entity type and its attributes.
package tallestegg.guardvillagers;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.common.CommonHooks;
import tallestegg.guardvillagers.common.entities.Guard;

public final class GuardEntityType {
    public static final EntityType<Guard> GUARD = Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("guardvillagers", "guard"),
            EntityType.Builder.<Guard>of(Guard::new, MobCategory.MISC).sized(0.6F, 1.95F).build("guard"));

    static {
        CommonHooks.attributesMap().put(GUARD, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 20.0).add(Attributes.ATTACK_DAMAGE, 1.0).build());
    }
}
