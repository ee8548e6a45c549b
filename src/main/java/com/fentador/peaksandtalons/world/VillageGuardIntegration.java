/*
 * Spawns guvillagers guards into tagged villages. Living server villagers periodically call
 * provision, which finds the village structure around them and checks the saved per-village
 * budget. It then searches nearby for a free standing spot and claims one budget slot before
 * adding a persistent guard tied to that village.
 */
package com.fentador.peaksandtalons.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "peaksandtalons")
public final class VillageGuardIntegration {
    public static final ResourceLocation GUARD =
            ResourceLocation.fromNamespaceAndPath("guardvillagers", "guard");
    public static final TagKey<Structure> VILLAGES = TagKey.create(Registries.STRUCTURE,
            ResourceLocation.fromNamespaceAndPath("peaksandtalons", "guarded_villages"));

    private VillageGuardIntegration() {
    }

    @SubscribeEvent
    public static void tick(EntityTickEvent.Post event) {
        // Each villager checks once every 200 ticks, staggered by entity id
        if (event.getEntity() instanceof Villager resident && resident.level() instanceof ServerLevel level
                && resident.isAlive() && resident.tickCount % 200 == Math.floorMod(resident.getId(), 200)) {
            provision(level, resident);
        }
    }

    public static boolean provision(ServerLevel level, Villager resident) {
        // Without the guard type in the entity registry nothing is spawned, so the whole
        // integration does nothing.
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(GUARD) || !resident.isAlive()) {
            return false;
        }
        StructureStart start = level.structureManager().getStructureWithPieceAt(resident.blockPosition(), VILLAGES);
        if (!start.isValid()) {
            return false;
        }
        ResourceLocation structureId = level.registryAccess().registryOrThrow(Registries.STRUCTURE).getKey(start.getStructure());
        // The key joins the structure id, "@" and the packed start chunk, so two villages of the
        // same type stay distinct.
        String villageId = structureId + "@" + start.getChunkPos().toLong();
        VillageGuardJournal journal = VillageGuardJournal.get(level);
        if (journal.budget.full(villageId)) {
            return false;
        }
        // If the created entity is not a Mob, including a null result, the method ends with false
        // and spawns nothing.
        Entity entity = BuiltInRegistries.ENTITY_TYPE.get(GUARD).create(level);
        if (entity instanceof Mob mob) {
            // Search square rings of growing radius around the villager for a free spot
            for (int radius = 2; radius <= 8; radius++) {
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        // Only cells on the ring's edge are tried, 8 × radius cells per radius (16
                        // at radius 2), so inner cells tested at smaller radii are not repeated.
                        if (Math.abs(dx) != radius && Math.abs(dz) != radius) {
                            continue;
                        }
                        for (int dy = -2; dy <= 2; dy++) {
                            BlockPos position = resident.blockPosition().offset(dx, dy, dz);
                            // A spot needs a loaded chunk and must lie inside the village bounds.
                            // It also needs a sturdy top face below it and no fluid in the feet or
                            // head block.
                            if (!level.hasChunkAt(position) || !start.getBoundingBox().isInside(position)
                                    || !level.getBlockState(position.below()).isFaceSturdy(level, position.below(), Direction.UP)
                                    || !level.getFluidState(position).isEmpty()
                                    || !level.getFluidState(position.above()).isEmpty()) {
                                continue;
                            }
                            mob.moveTo(position.getX() + 0.5d, position.getY(), position.getZ() + 0.5d, resident.getYRot(), 0.0F);
                            // The mob is moved onto the spot first so that noCollision tests its
                            // hitbox at that place.
                            if (!level.noCollision(mob)) {
                                continue;
                            }
                            // The slot is taken only after a spot passes every check, so searches
                            // that find nothing leave the budget unchanged.
                            if (!journal.budget.claim(villageId)) {
                                return false;
                            }
                            // Marks the journal dirty so the new count is written when the level
                            // saves.
                            journal.setDirty();
                            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(position), MobSpawnType.STRUCTURE, null);
                            // Persistence keeps the guard from despawning, and the stored village
                            // key records which village it belongs to.
                            mob.setPersistenceRequired();
                            mob.getPersistentData().putString("PeaksTalonsVillage", villageId);
                            // Keeps the guard's home within 96 blocks of the centre of the village
                            // bounding box.
                            mob.restrictTo(start.getBoundingBox().getCenter(), 96);
                            // The slot stays claimed even when adding the entity returns false.
                            return level.addFreshEntity(mob);
                        }
                    }
                }
            }
            // No spot was found across radii 2 to 8 and heights ±2, so the unused mob is
            // discarded.
            mob.discard();
        }
        return false;
    }
}
