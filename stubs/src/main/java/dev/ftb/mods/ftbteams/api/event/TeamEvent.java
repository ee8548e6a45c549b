// Stand-in for FTB Teams' TeamEvent: the party join/leave events (fired by TeamManagerImpl).
package dev.ftb.mods.ftbteams.api.event;

import java.util.function.Consumer;
import dev.architectury.event.*;

public final class TeamEvent {
    public static final Event<Consumer<PlayerJoinedPartyTeamEvent>> PLAYER_JOINED_PARTY = EventFactory.createConsumerLoop();
    public static final Event<Consumer<PlayerLeftPartyTeamEvent>> PLAYER_LEFT_PARTY = EventFactory.createConsumerLoop();

    private TeamEvent() {}
}
