// Stand-in for FTB Teams' team manager: own team per player (id = UUID); party create/join/leave fire TeamEvent.
package dev.ftb.mods.ftbteams.data;

import java.util.*;
import dev.ftb.mods.ftbteams.api.*;
import dev.ftb.mods.ftbteams.api.event.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class TeamManagerImpl implements TeamManager {
    private static MinecraftServer currentServer;
    private static TeamManagerImpl current;
    private final Map<UUID, Team> playerTeams = new HashMap<>(), partyOf = new HashMap<>();

    public static TeamManagerImpl forServer(MinecraftServer server) {
        if (current == null || currentServer != server) current = new TeamManagerImpl();
        currentServer = server;
        return current;
    }

    @Override
    public Optional<Team> getTeamForPlayer(ServerPlayer p) {
        return Optional.of(partyOf.containsKey(p.getUUID()) ? partyOf.get(p.getUUID())
                : playerTeams.computeIfAbsent(p.getUUID(), id -> new TeamImpl(id, false, p.getGameProfile().getName(), new LinkedHashSet<>(Set.of(id)))));
    }

    public Optional<Team> getTeamByName(String name) {
        return partyOf.values().stream().filter(t -> t.getName().getString().equals(name)).findFirst();
    }

    public Team createParty(ServerPlayer owner, String name) {
        Team party = new TeamImpl(UUID.randomUUID(), true, name, new LinkedHashSet<>());
        joinParty(owner, party);
        return party;
    }

    public void joinParty(ServerPlayer player, Team party) {
        leaveParty(player);
        Team previous = getTeamForPlayer(player).orElseThrow();
        ((TeamImpl) party).members.add(player.getUUID());
        partyOf.put(player.getUUID(), party);
        TeamEvent.PLAYER_JOINED_PARTY.invoker().accept(new PlayerJoinedPartyTeamEvent(party, previous, player));
    }

    public void leaveParty(ServerPlayer player) {
        Team party = partyOf.remove(player.getUUID());
        if (party == null) return;
        ((TeamImpl) party).members.remove(player.getUUID());
        TeamEvent.PLAYER_LEFT_PARTY.invoker().accept(new PlayerLeftPartyTeamEvent(player));
    }

    record TeamImpl(UUID getId, boolean isPartyTeam, String name, Set<UUID> members) implements Team {
        public Component getName() { return Component.literal(name); }
        public Set<UUID> getMembers() { return Set.copyOf(members); }
    }
}
