// Stand-in for FTB Teams' TeamManager: looks up the team a player belongs to.
package dev.ftb.mods.ftbteams.api;

import java.util.Optional;
import net.minecraft.server.level.ServerPlayer;

public interface TeamManager {
    Optional<Team> getTeamForPlayer(ServerPlayer player);
}
