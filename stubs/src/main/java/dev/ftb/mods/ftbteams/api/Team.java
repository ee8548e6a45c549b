// Stand-in for FTB Teams' Team: a player's own team or a shared party team with its members.
package dev.ftb.mods.ftbteams.api;

import java.util.*;
import net.minecraft.network.chat.Component;

public interface Team {
    UUID getId();

    boolean isPartyTeam();

    Component getName();

    Set<UUID> getMembers();
}
