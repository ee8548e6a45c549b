// Stand-in for FTB Teams' PlayerLeftPartyTeamEvent: a player left a party (player is null when offline).
package dev.ftb.mods.ftbteams.api.event;

import net.minecraft.server.level.ServerPlayer;

public record PlayerLeftPartyTeamEvent(ServerPlayer getPlayer) {}
