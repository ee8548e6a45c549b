// Stand-in for FTB Teams' PlayerJoinedPartyTeamEvent: a player moved from their previous team into a party.
package dev.ftb.mods.ftbteams.api.event;

import dev.ftb.mods.ftbteams.api.Team;
import net.minecraft.server.level.ServerPlayer;

public record PlayerJoinedPartyTeamEvent(Team getTeam, Team getPreviousTeam, ServerPlayer getPlayer) {}
