// Stand-in for Minecraft's MultiPlayerGameMode: the local game type, and the attack/use actions the client would send (recorded).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private GameType localPlayerMode = GameType.DEFAULT_MODE;
    /** What the client sent, in order: "attack <entity id>", "destroy <pos>", "use <hand>". */
    public final List<String> sent = new ArrayList<>();

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setLocalMode(GameType type) {
        this.localPlayerMode = type;
    }

    public GameType getPlayerMode() {
        return localPlayerMode;
    }

    public void attack(Player player, Entity targetEntity) {
        sent.add("attack " + targetEntity.getId());
    }

    public boolean startDestroyBlock(BlockPos loc, net.minecraft.core.Direction face) {
        sent.add("destroy " + loc.toShortString());
        return true;
    }

    public void useItem(Player player, InteractionHand hand) {
        sent.add("use " + hand);
    }
}
