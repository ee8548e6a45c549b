// Stand-in for FTB Teams' API entry point: one team manager per running server.
package dev.ftb.mods.ftbteams.api;

import dev.ftb.mods.ftbteams.data.TeamManagerImpl;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class FTBTeamsAPI {
    private static final API INSTANCE = new API() {};

    private FTBTeamsAPI() {}

    public static API api() { return INSTANCE; }

    public interface API {
        default boolean isManagerLoaded() { return ServerLifecycleHooks.getCurrentServer() != null; }

        default TeamManagerImpl getManager() { return TeamManagerImpl.forServer(ServerLifecycleHooks.getCurrentServer()); }
    }
}
