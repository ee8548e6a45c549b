// Stand-in for FTB Quests' ObjectCompletedEvent: QUEST fires when a team completes a quest.
package dev.ftb.mods.ftbquests.events;

import java.util.function.Function;
import dev.architectury.event.*;
import dev.ftb.mods.ftbquests.quest.*;

public class ObjectCompletedEvent {
    public static final Event<Function<QuestEvent, EventResult>> QUEST = EventFactory.createEventResult();

    public record QuestEvent(TeamData getData, Quest getObject) {}
}
