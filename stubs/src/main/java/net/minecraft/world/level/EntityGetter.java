// Stand-in for Minecraft's EntityGetter: entity queries by box, class and predicate, and player lookups.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate);

    <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> predicate);

    List<? extends Player> players();

    default List<Entity> getEntities(Entity except, AABB box) {
        return getEntities(except, box, e -> true);
    }

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) {
        return getEntitiesOfClass(clazz, box, e -> true);
    }

    default Player getNearestPlayer(double x, double y, double z, double distance, Predicate<Entity> predicate) {
        double best = -1.0;
        Player nearest = null;
        for (Player player : players()) {
            if (predicate != null && !predicate.test(player)) continue;
            double d = player.distanceToSqr(x, y, z);
            if ((distance < 0.0 || d < distance * distance) && (best == -1.0 || d < best)) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    default Player getNearestPlayer(Entity entity, double distance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false);
    }

    default Player getNearestPlayer(double x, double y, double z, double distance, boolean creativePlayers) {
        // As in vanilla: true selects NO_CREATIVE_OR_SPECTATOR, false selects NO_SPECTATORS.
        Predicate<Entity> predicate = creativePlayers ? e -> !e.isSpectator() && !(e instanceof Player p && p.isCreative()) : e -> !e.isSpectator();
        return getNearestPlayer(x, y, z, distance, predicate);
    }

    default Player getPlayerByUUID(UUID id) {
        for (Player player : players()) {
            if (id.equals(player.getUUID())) return player;
        }
        return null;
    }
}
