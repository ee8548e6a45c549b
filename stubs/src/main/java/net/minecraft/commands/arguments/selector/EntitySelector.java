// Stand-in for Minecraft's EntitySelector: a player name or @s (the source entity), resolved on the server.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public record EntitySelector(String playerName) {
    public List<? extends Entity> findEntities(CommandSourceStack source) throws CommandSyntaxException {
        return playerName == null && source.getEntity() != null ? List.of(source.getEntity()) : List.of(findSinglePlayer(source));
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer found = playerName == null ? source.getPlayer() : source.getServer().getPlayerList().getPlayerByName(playerName);
        if (found == null) throw SimpleCommandExceptionType.of("No player was found").create();
        return found;
    }
}
