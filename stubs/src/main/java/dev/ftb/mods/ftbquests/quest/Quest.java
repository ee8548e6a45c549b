// Stand-in for FTB Quests' Quest: added to its chapter; onCompleted records the team's completion and fires QUEST.
package dev.ftb.mods.ftbquests.quest;

import dev.ftb.mods.ftbquests.events.ObjectCompletedEvent;

public class Quest extends QuestObjectBase {
    private final Chapter chapter;

    public Quest(long id, Chapter chapter) {
        super(id);
        this.chapter = chapter;
        chapter.quests.add(this);
    }

    public Chapter getChapter() { return chapter; }

    public void onCompleted(TeamData data) {
        if (data.completed.add(id)) ObjectCompletedEvent.QUEST.invoker().apply(new ObjectCompletedEvent.QuestEvent(data, this));
    }
}
