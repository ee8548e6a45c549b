// Stand-in for FTB Teams' main class: the /ftbteams party create [name] | join <name> | leave commands over the team manager.
package dev.ftb.mods.ftbteams;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.data.TeamManagerImpl;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class FTBTeams {
    static {
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> e.getDispatcher().register(Commands.literal("ftbteams").then(Commands.literal("party")
                .then(Commands.literal("create").executes(c -> create(c, ""))
                        .then(Commands.argument("name", StringArgumentType.greedyString()).executes(c -> create(c, StringArgumentType.getString(c, "name")))))
                .then(Commands.literal("join").then(Commands.argument("name", StringArgumentType.greedyString()).executes(FTBTeams::join)))
                .then(Commands.literal("leave").executes(c -> {
                    manager().leaveParty(c.getSource().getPlayerOrException());
                    c.getSource().sendSuccess(() -> Component.literal("You left the party"), false);
                    return 1;
                })))));
    }

    private FTBTeams() {}

    private static TeamManagerImpl manager() { return FTBTeamsAPI.api().getManager(); }

    private static int create(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getPlayerOrException();
        Team party = manager().createParty(player, name.isBlank() ? player.getGameProfile().getName() + "'s Party" : name);
        c.getSource().sendSuccess(() -> Component.literal("Created party " + party.getName().getString()), false);
        return 1;
    }

    private static int join(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        String name = StringArgumentType.getString(c, "name");
        Team party = manager().getTeamByName(name).orElse(null);
        if (party == null) {
            c.getSource().sendFailure(Component.literal("Unknown party: " + name));
            return 0;
        }
        manager().joinParty(c.getSource().getPlayerOrException(), party);
        c.getSource().sendSuccess(() -> Component.literal("You joined " + party.getName().getString()), false);
        return 1;
    }
}
