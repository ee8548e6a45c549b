// Stand-in for Minecraft's Commands: the server's brigadier dispatcher (vanilla /tag, /locate structure and VanillaCommands) and "/command" execution with failures sent to the source.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import org.slf4j.LoggerFactory;

public class Commands {
    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * selection is not read; Minecraft uses it to pick dedicated- or integrated-only commands.
     */
    public Commands(CommandSelection selection, CommandBuildContext context) {
        // Minecraft's /tag also has a list branch.
        dispatcher.register(literal("tag").requires(s -> s.hasPermission(2)).then(argument("targets", EntityArgument.entities())
                .then(literal("add").then(argument("name", StringArgumentType.word()).executes(c -> tag(c, true))))
                .then(literal("remove").then(argument("name", StringArgumentType.word()).executes(c -> tag(c, false))))));
        net.minecraft.server.commands.VanillaCommands.register(dispatcher);
        // Tags such as #minecraft:village, which Minecraft accepts, are not supported; only a
        // single id is looked up.
        dispatcher.register(literal("locate").requires(s -> s.hasPermission(2)).then(literal("structure").then(argument("structure", StringArgumentType.greedyString()).executes(Commands::locate))));
    }

    private static int locate(CommandContext<CommandSourceStack> c) {
        String id = StringArgumentType.getString(c, "structure");
        var registry = c.getSource().getLevel().registryAccess().registryOrThrow(Registries.STRUCTURE);
        var holders = registry.getHolder(ResourceLocation.parse(id)).map(h -> (HolderSet<Structure>) HolderSet.direct(h)).orElse(null);
        // Minecraft searches from the source's exact position, not the entity's block or the world
        // spawn.
        BlockPos from = c.getSource().getEntity() != null ? c.getSource().getEntity().blockPosition() : c.getSource().getLevel().getSharedSpawnPos();
        var found = holders == null ? null : c.getSource().getLevel().getChunkSource().getGenerator().findNearestMapStructure(c.getSource().getLevel(), holders, from, 100, false);
        if (found == null) { c.getSource().sendFailure(Component.literal("Could not find a structure of type \"" + id + "\" nearby")); return 0; }
        BlockPos at = found.getFirst();
        int distance = (int) Math.floor(Math.hypot(at.getX() - from.getX(), at.getZ() - from.getZ()));
        c.getSource().sendSuccess(() -> Component.literal("The nearest " + id + " is at [" + at.getX() + ", ~, " + at.getZ() + "] (" + distance + " blocks away)"), false);
        return distance;
    }

    private static int tag(CommandContext<CommandSourceStack> c, boolean add) throws CommandSyntaxException {
        String name = StringArgumentType.getString(c, "name");
        int changed = 0;
        for (Entity entity : EntityArgument.getEntities(c, "targets")) {
            if (add ? entity.addTag(name) : entity.removeTag(name)) changed++;
        }
        // Minecraft throws a translated command error here instead, and its success text names the
        // entity or the count.
        if (changed == 0) c.getSource().sendFailure(Component.literal("Nothing changed."));
        else c.getSource().sendSuccess(() -> Component.literal((add ? "Added tag '" : "Removed tag '") + name + "'"), true);
        return changed;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (Exception e) {
            LoggerFactory.getLogger(Commands.class).error("Command exception: /{}", command, e);
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
    }
}
