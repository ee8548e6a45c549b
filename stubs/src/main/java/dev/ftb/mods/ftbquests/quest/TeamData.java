// Stand-in for FTB Quests' TeamData: the quest objects one team has completed.
package dev.ftb.mods.ftbquests.quest;

import java.util.*;

public class TeamData {
    private final UUID teamId;
    final Set<Long> completed = new HashSet<>();

    public TeamData(UUID teamId) { this.teamId = teamId; }

    public UUID getTeamId() { return teamId; }

    public boolean isCompleted(QuestObjectBase object) { return completed.contains(object.id); }
}
