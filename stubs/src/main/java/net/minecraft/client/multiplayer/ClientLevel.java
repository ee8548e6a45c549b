// Stand-in for Minecraft's ClientLevel: the client's copy of a level (isClientSide); entities added by id, ticked each client tick.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, registryAccess, true);
    }

    /** Advances the level clock (game time and day time). */
    public void tick(BooleanSupplier hasTimeLeft) {
        levelData.setGameTime(levelData.getGameTime() + 1L);
        levelData.setDayTime(levelData.getDayTime() + 1L);
    }

    public void tickEntities() {
        for (Entity entity : liveEntities()) {
            if (!entity.isRemoved() && !entity.isPassenger()) tickNonPassenger(entity);
        }
    }

    public void tickNonPassenger(Entity entity) {
        entity.setOldPosAndRot();
        entity.tickCount++;
        entity.tick();
        for (Entity passenger : List.copyOf(entity.getPassengers())) tickPassenger(entity, passenger);
    }

    private void tickPassenger(Entity mount, Entity rider) {
        if (rider.isRemoved() || rider.getVehicle() != mount) {
            rider.stopRiding();
        } else {
            rider.setOldPosAndRot();
            rider.tickCount++;
            rider.rideTick();
            for (Entity passenger : List.copyOf(rider.getPassengers())) tickPassenger(rider, passenger);
        }
    }

    /** Adds (or replaces, by id) an entity the server told this client about. */
    public void addEntity(Entity entity) {
        entitiesById.put(entity.getId(), entity);
    }

    /** Removes the entity with this id; posts EntityLeaveLevelEvent as NeoForge does when the client stops tracking it. */
    public void removeEntity(int entityId, Entity.RemovalReason reason) {
        Entity entity = entitiesById.remove(entityId);
        if (entity != null) {
            entity.setRemoved(reason);
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        }
    }

    public Iterable<Entity> entitiesForRendering() {
        return liveEntities();
    }

    public int getEntityCount() {
        return liveEntities().size();
    }
}
