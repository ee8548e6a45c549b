// Stand-in for NeoForge's net.neoforged.neoforge.common.CommonHooks: the modded default attributes filled by EntityAttributeCreationEvent.
package net.neoforged.neoforge.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public class CommonHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new HashMap<>();

    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        return Collections.unmodifiableMap(FORGE_ATTRIBUTES);
    }

    /** The map EntityAttributeCreationEvent writes into (NeoForge posts the event with it). */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributesMap() {
        return FORGE_ATTRIBUTES;
    }
}
