// Stand-in for NeoForge's CommonHooks: the modded default attributes filled by EntityAttributeCreationEvent.
package net.neoforged.neoforge.common;

import java.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public class CommonHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new HashMap<>();

    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        return Collections.unmodifiableMap(FORGE_ATTRIBUTES);
    }

    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributesMap() {
        return FORGE_ATTRIBUTES;
    }
}
