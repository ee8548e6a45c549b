package com.fentador.peaksandtalons.tools;

import dev.architectury.event.EventResult;
import dev.ftb.mods.ftbquests.events.ObjectCompletedEvent;
import dev.ftb.mods.ftbquests.quest.ChapterGroup;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.event.TeamEvent;
import dev.ftb.mods.ftbultimine.RestrictionHandlerRegistry;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** FTB Quests, FTB Teams and FTB Ultimine integration. */
final class FtbCompat {
    private FtbCompat() {}

    // Quests with the gate prefix and quests in the welcome chapter earn no
    // progress; quests in the story chapter group earn extra.
    static final String STORY_GROUP = "1100000000000001";
    static final String GATE_PREFIX = "5F0";
    static final String WELCOME = "2000000000000001";

    static boolean counts(Quest q) {
        // Code strings are upper-cased before the check, so the prefix matches whatever the case
        // of the quest's code string.
        if (q.getCodeString().toUpperCase().startsWith(GATE_PREFIX)) return false;
        // A quest with no chapter can't be in the welcome chapter, so it counts.
        return q.getChapter() == null
                || !WELCOME.equalsIgnoreCase(q.getChapter().getCodeString());
    }

    private static Optional<Team> team(ServerPlayer p) {
        FTBTeamsAPI.API api = FTBTeamsAPI.api();
        // Until the team manager loads, no team is found: owner() falls back to the player's UUID,
        // party() is false and teamName() is empty.
        return api.isManagerLoaded() ? api.getManager().getTeamForPlayer(p) : Optional.empty();
    }

    /** Owner UUID used to key progress: the player's FTB team id, or the
     *  player's UUID when no team is found. */
    static UUID owner(ServerPlayer p) { return team(p).map(Team::getId).orElse(p.getUUID()); }

    static boolean party(ServerPlayer p) { return team(p).map(Team::isPartyTeam).orElse(false); }

    static String teamName(ServerPlayer p) {
        return team(p).filter(Team::isPartyTeam).map(t -> t.getName().getString()).orElse("");
    }

    /**
     * Each flag keeps its hook to a single registration. A second listener would count every event
     * twice.
     */
    private static boolean questsHooked, teamsHooked, ultimineHooked;

    static void hookQuests() {
        if (questsHooked) return;
        questsHooked = true;
        // Failures are logged and swallowed, and the handler always passes, so FTB Quests and
        // other listeners still see the completion.
        ObjectCompletedEvent.QUEST.register(e -> {
            try {
                Quest q = e.getObject();
                if (counts(q)) {
                    MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                    // A story quest earns STORY_QUEST instead of QUEST, not both. With no running
                    // server the completion is dropped.
                    if (server != null) Tools.addProgress(server, e.getData().getTeamId(), story(q) ? ToolMods.STORY_QUEST : ToolMods.QUEST);
                }
            } catch (Throwable t) { Tools.LOG.warn("Tools: quest progress not counted", t); }
            return EventResult.pass();
        });
    }

    static boolean story(Quest q) {
        // No chapter or no chapter group means it is not a story quest.
        ChapterGroup cg = q.getChapter() == null ? null : q.getChapter().getGroup();
        return cg != null && STORY_GROUP.equalsIgnoreCase(cg.getCodeString());
    }

    /** Progress from quests the team has already completed, skipping quests
     *  that don't count. */
    static int pastQuestProgress(UUID owner) {
        ServerQuestFile qf = ServerQuestFile.INSTANCE;
        if (qf == null) return 0;
        TeamData data = qf.getNullableTeamData(owner);
        if (data == null) return 0;
        // A one-element array lets the lambda add to the total. For example, three quests and one
        // story quest give 3 * 20 + 50 = 110.
        int[] progress = {0};
        qf.forAllQuests(q -> { if (counts(q) && data.isCompleted(q)) progress[0] += story(q) ? ToolMods.STORY_QUEST : ToolMods.QUEST; });
        return progress[0];
    }

    static void hookTeams() {
        if (teamsHooked) return;
        teamsHooked = true;
        TeamEvent.PLAYER_JOINED_PARTY.register(e -> {
            try {
                Team prev = e.getPreviousTeam();
                // With no previous team, the player's own UUID is the old owner, matching
                // owner()'s fallback.
                Tools.joinedTeam(e.getPlayer(), prev == null ? e.getPlayer().getUUID() : prev.getId(), e.getTeam().getId());
            } catch (Throwable t) { Tools.LOG.warn("Tools: team join not handled", t); }
        });
        TeamEvent.PLAYER_LEFT_PARTY.register(e -> {
            try { if (e.getPlayer() != null) Tools.leftTeam(e.getPlayer()); }
            catch (Throwable t) { Tools.LOG.warn("Tools: team leave not handled", t); }
        });
    }

    /** Denies ultimining through FTB Ultimine's restriction registry while the
     *  mod is locked for the player. */
    static void hookUltimine() {
        if (ultimineHooked) return;
        ultimineHooked = true;
        RestrictionHandlerRegistry.INSTANCE.register(p -> {
            // Returning true lets the ultimine go ahead. Players that aren't server players are
            // still refused, only without the message.
            if (!Tools.isLocked(p, "ftbultimine")) return true;
            if (p instanceof ServerPlayer sp) Tools.deny(sp, ToolMods.byId("ftbultimine"));
            return false;
        });
    }

    /** Suggests creating a party team. Clicking fills {@code /ftbteams party create }
     *  into chat; the player supplies a name and presses enter. */
    static Component partyHint() {
        // The trailing space in the suggested command leaves the cursor ready for the team name.
        Component cmd = Component.literal("[/ftbteams party create]").withStyle(s ->
                s.withColor(ChatFormatting.AQUA)
                 .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/ftbteams party create ")));
        return Component.literal("Playing together? Make a team to share Tool Points: ")
                .withStyle(ChatFormatting.GRAY).append(cmd);
    }
}
