// Stand-in for Minecraft's EntitySelector: a player name, @s (the source entity), @p (the nearest player) or
// @e[type=<id>,limit=<n>,sort=nearest] (entities of the level), resolved on the server.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/** {@code kind} is 's', 'p' or 'e' for a selector, 0 for a player name; {@code type} and {@code limit} only for 'e' (0: no limit). */
public record EntitySelector(String playerName, char kind, ResourceLocation type, int limit, boolean nearest) {
    public EntitySelector(String playerName) { this(playerName, playerName == null ? 's' : 0, null, 0, false); }

    public List<? extends Entity> findEntities(CommandSourceStack source) throws CommandSyntaxException {
        if (kind != 'e') return kind == 's' && source.getEntity() != null ? List.of(source.getEntity()) : List.of(findSinglePlayer(source));
        AABB world = new AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7);
        var found = source.getLevel().getEntitiesOfClass(Entity.class, world, e -> e.isAlive() && (type == null || type.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType())))).stream();
        if (nearest) found = found.sorted(Comparator.comparingDouble(e -> e.distanceToSqr(source.getPosition())));
        List<Entity> entities = (limit > 0 ? found.limit(limit) : found).toList();
        if (entities.isEmpty()) throw SimpleCommandExceptionType.of("No entity was found").create();
        return entities;
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        // For 'e' the first player found is taken; vanilla fails unless exactly one player
        // matches.
        ServerPlayer found = kind == 's' ? source.getPlayer() : kind == 'p' ? source.getLevel().players().stream()
                .min(Comparator.comparingDouble(p -> p.distanceToSqr(source.getPosition()))).orElse(null)
                : kind == 'e' ? findEntities(source).stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).findFirst().orElse(null)
                : source.getServer().getPlayerList().getPlayerByName(playerName);
        if (found == null) throw SimpleCommandExceptionType.of("No player was found").create();
        return found;
    }
}
