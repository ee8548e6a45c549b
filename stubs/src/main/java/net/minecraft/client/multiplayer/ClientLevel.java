// Stand-in for Minecraft's ClientLevel: the client's copy of a level (isClientSide); entities added by id or mirrored from the server, ticked each client tick.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import java.util.function.BooleanSupplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Set<Integer> mirrored = new HashSet<>();

    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, registryAccess, true);
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        levelData.setGameTime(levelData.getGameTime() + 1L);
        // Day time always advances here; Minecraft leaves it unchanged while the daylight cycle is
        // off.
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

    /** Stands in for the server's tracking packets (add/remove entity, move, data, passengers, time): copies the server's
     *  non-player entities within 128 blocks of {@code from} onto this level, and seats {@code local} as {@code from} sits.
     *  A client-side impulse on the vehicle the local player controls goes back to the server (as the vehicle-move packet). */
    public void mirror(Level server, Player from, Player local) {
        levelData.setGameTime(server.getGameTime());
        Set<Integer> seen = new HashSet<>();
        for (Entity e : server.getEntitiesOfClass(Entity.class, from.getBoundingBox().inflate(128.0), e -> !(e instanceof Player))) {
            Entity c = entitiesById.get(e.getId());
            if (c == null || c.getType() != e.getType()) {
                if ((c = e.getType().create(this)) == null) continue;
                c.setId(e.getId());
                c.load(e.saveWithoutId(new CompoundTag()));
                addEntity(c);
            }
            if (c.hasImpulse && c == local.getControlledVehicle()) e.setDeltaMovement(c.getDeltaMovement());
            c.hasImpulse = false;
            c.getEntityData().assignValues(e.getEntityData().getNonDefaultValues());
            c.lerpTo(e.getX(), e.getY(), e.getZ(), e.getYRot(), e.getXRot(), 3);
            c.setDeltaMovement(e.getDeltaMovement());
            c.setOnGround(e.onGround());
            seen.add(c.getId());
        }
        for (int id : mirrored) if (!seen.contains(id) && entitiesById.get(id) != null) entitiesById.remove(id).discard();
        mirrored.clear();
        mirrored.addAll(seen);
        Entity vehicle = from.getVehicle() == null ? null : entitiesById.get(from.getVehicle().getId());
        if (vehicle == null) local.stopRiding();
        else if (local.getVehicle() != vehicle) local.startRiding(vehicle, true);
    }
    public Iterable<Entity> entitiesForRendering() { return liveEntities(); }
}
