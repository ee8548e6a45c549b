// Stand-in for FTB Quests' Chapter: quests inside a group; a new chapter is added to its group.
package dev.ftb.mods.ftbquests.quest;

import java.util.*;

public class Chapter extends QuestObjectBase {
    private final ChapterGroup group;
    final List<Quest> quests = new ArrayList<>();

    public Chapter(long id, ChapterGroup group) {
        super(id);
        this.group = group;
        group.chapters.add(this);
    }

    public ChapterGroup getGroup() { return group; }
}
