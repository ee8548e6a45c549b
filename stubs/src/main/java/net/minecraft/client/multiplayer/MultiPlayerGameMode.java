// Stand-in for Minecraft's MultiPlayerGameMode: the local game type, and the attack/destroy actions the client would send (recorded).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private GameType localPlayerMode = GameType.SURVIVAL;
    /** What the client sent, in order: "attack <entity id>", "destroy <pos>". */
    public final List<String> sent = new ArrayList<>();

    public void setLocalMode(GameType type) { localPlayerMode = type; }
    public GameType getPlayerMode() { return localPlayerMode; }
    /**
     * Only records the attack; Minecraft also runs player.attack locally unless the player is a
     * spectator.
     */
    public void attack(Player player, Entity targetEntity) { sent.add("attack " + targetEntity.getId()); }

    /**
     * Always true here; Minecraft refuses outside the world border or where block actions are
     * restricted.
     */
    public boolean startDestroyBlock(BlockPos loc, Direction face) {
        sent.add("destroy " + loc.toShortString());
        return true;
    }
}
