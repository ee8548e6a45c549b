// Stand-in for Minecraft's PlayerAdvancements: one player's progress per advancement; award/revoke, AdvancementEarnEvent (kept in memory).
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;

public class PlayerAdvancements {
    private final PlayerList playerList;
    private final Map<AdvancementHolder, AdvancementProgress> progress = new LinkedHashMap<>();
    private ServerPlayer player;

    public PlayerAdvancements(PlayerList playerList, ServerPlayer player) {
        this.playerList = playerList;
        this.player = player;
    }

    public void setPlayer(ServerPlayer player) { this.player = player; }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement, a -> {
            AdvancementProgress p = new AdvancementProgress();
            p.update(a.value().requirements());
            return p;
        });
    }

    public boolean award(AdvancementHolder advancement, String criterionKey) {
        AdvancementProgress p = getOrStartProgress(advancement);
        boolean wasDone = p.isDone();
        if (!p.grantProgress(criterionKey)) return false;
        // No rewards are granted on completion here, unlike Minecraft, which also runs the
        // advancement's rewards.
        if (!wasDone && p.isDone()) {
            // Announced as a fixed English literal, unlike Minecraft, which sends a translatable
            // message and also checks the announceAdvancements game rule.
            advancement.value().display().filter(d -> d.shouldAnnounceChat()).ifPresent(d -> playerList.broadcastSystemMessage(Component.literal(
                    player.getName().getString() + " has made the advancement [" + d.getTitle().getString() + "]"), false));
            NeoForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, advancement));
        }
        return true;
    }

    public boolean revoke(AdvancementHolder advancement, String criterionKey) { return getOrStartProgress(advancement).revokeProgress(criterionKey); }
}
