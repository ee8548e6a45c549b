// Stand-in for Minecraft's EntityGetter: entity queries by class and box, players, nearest player.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.phys.*;

public interface EntityGetter {
    <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> predicate);
    List<? extends Player> players();
    /**
     * Keeps spectators, since the predicate accepts every entity; vanilla's two-argument form
     * filters them out with a no-spectators selector.
     */
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) { return getEntitiesOfClass(clazz, box, e -> true); }

    default Player getNearestPlayer(double x, double y, double z, double distance, Predicate<Entity> predicate) {
        Player nearest = null;
        for (Player p : players()) {
            double d = p.distanceToSqr(x, y, z);
            if ((predicate == null || predicate.test(p)) && (distance < 0.0 || d < distance * distance) && (nearest == null || d < nearest.distanceToSqr(x, y, z))) nearest = p;
        }
        return nearest;
    }

    default Player getNearestPlayer(Entity entity, double distance) { return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false); }

    default Player getNearestPlayer(double x, double y, double z, double distance, boolean creativePlayers) {
        return getNearestPlayer(x, y, z, distance, e -> !e.isSpectator() && !(creativePlayers && e instanceof Player p && p.isCreative()));
    }

    default Player getPlayerByUUID(UUID id) { return players().stream().filter(p -> id.equals(p.getUUID())).findFirst().orElse(null); }
}
