// Stand-in for Minecraft's ClientLevel: the client's copy of a level (isClientSide); entities added by id, ticked each client tick.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, registryAccess, true);
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        levelData.setGameTime(levelData.getGameTime() + 1L);
        levelData.setDayTime(levelData.getDayTime() + 1L);
    }

    public void tickEntities() {
        for (Entity entity : liveEntities()) if (!entity.isPassenger()) tick(entity, null);
    }

    private void tick(Entity entity, Entity vehicle) {
        if (vehicle != null && (entity.isRemoved() || entity.getVehicle() != vehicle)) {
            entity.stopRiding();
            return;
        }
        entity.setOldPosAndRot();
        entity.tickCount++;
        if (vehicle == null) entity.tick();
        else entity.rideTick();
        for (Entity passenger : List.copyOf(entity.getPassengers())) tick(passenger, entity);
    }

    public void addEntity(Entity entity) { entitiesById.put(entity.getId(), entity); }
    public Iterable<Entity> entitiesForRendering() { return liveEntities(); }
}
