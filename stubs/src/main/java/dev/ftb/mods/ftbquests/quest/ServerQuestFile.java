// Stand-in for FTB Quests' server quest file: chapter groups -> chapters -> quests and per-team progress.
package dev.ftb.mods.ftbquests.quest;

import java.util.*;
import java.util.function.Consumer;
import dev.ftb.mods.ftbteams.api.Team;

public class ServerQuestFile {
    public static ServerQuestFile INSTANCE;
    final List<ChapterGroup> chapterGroups = new ArrayList<>();
    private final Map<UUID, TeamData> teamData = new HashMap<>();

    public void forAllQuests(Consumer<Quest> consumer) {
        chapterGroups.forEach(g -> g.chapters.forEach(c -> c.quests.forEach(consumer)));
    }

    public TeamData getNullableTeamData(UUID id) { return teamData.get(id); }

    public TeamData getOrCreateTeamData(Team team) { return teamData.computeIfAbsent(team.getId(), TeamData::new); }
}
