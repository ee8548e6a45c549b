// Stand-in for FTB Quests' ChapterGroup: a group of chapters; a new group is added to its file.
package dev.ftb.mods.ftbquests.quest;

import java.util.*;

public class ChapterGroup extends QuestObjectBase {
    final List<Chapter> chapters = new ArrayList<>();

    public ChapterGroup(long id, ServerQuestFile file) {
        super(id);
        file.chapterGroups.add(this);
    }
}
