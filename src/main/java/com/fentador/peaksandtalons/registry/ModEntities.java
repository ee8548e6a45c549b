/*
 * Declares the mod's two entity types and, on the mod event bus, supplies their attribute sets and
 * the eagle's natural spawn placement. Each living type's attributes must be registered through
 * this event before entities of that type can be created.
 */
package com.fentador.peaksandtalons.registry;

import com.fentador.peaksandtalons.PeaksAndTalons;
import com.fentador.peaksandtalons.entity.EagleEntity;
import com.fentador.peaksandtalons.entity.OrdukEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber(modid = PeaksAndTalons.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, PeaksAndTalons.MOD_ID);

    /**
     * Orduk is a monster 2.8 blocks wide and 5.2 tall; the eagle is a 1 by 1 creature, so its
     * spawns count against the creature cap.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<OrdukEntity>> ORDUK = ENTITIES.register("orduk",
            () -> EntityType.Builder.of(OrdukEntity::new, MobCategory.MONSTER).sized(2.8F, 5.2F).build("peaksandtalons:orduk"));
    public static final DeferredHolder<EntityType<?>, EntityType<EagleEntity>> EAGLE = ENTITIES.register("eagle",
            () -> EntityType.Builder.of(EagleEntity::new, MobCategory.CREATURE).sized(1.0F, 1.0F).build("peaksandtalons:eagle"));

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // Builds each type's attribute set from its own entity's builder.
        event.put(ORDUK.get(), OrdukEntity.attributes().build());
        event.put(EAGLE.get(), EagleEntity.attributes().build());
    }

    /** Wild eagles (eagle_spawns biome modifier) stand on solid ground. */
    @SubscribeEvent
    public static void spawnPlacements(RegisterSpawnPlacementsEvent event) {
        // Eagles spawn on the ground at the top block, ignoring leaves, only where
        // Mob.checkMobSpawnRules allows; REPLACE overrides any placement already registered for
        // this type.
        event.register(EAGLE.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mob::checkMobSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    private ModEntities() {
    }
}
