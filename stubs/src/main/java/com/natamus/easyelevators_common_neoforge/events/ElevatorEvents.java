// Stand-in for Easy Elevators' events: the jump/crouch hooks the Tools lock cancels; elevator travel is not rebuilt.
package com.natamus.easyelevators_common_neoforge.events;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ElevatorEvents {
    public static void onJump(Level world, Player player) {}
    public static void onCrouch(Level world, Player player) {}
}
