// Stand-in for Minecraft's EntityArgument: parses a player name, @s, @p or @e[type=..,limit=..,sort=nearest] into an EntitySelector.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntitySelector> {
    /**
     * Unlike Minecraft, player() gives the same argument as entities(): nothing at parse time
     * limits it to one target or to players, so getPlayer takes the first player found.
     */
    public static EntityArgument player() { return new EntityArgument(); }

    public static EntityArgument entities() { return new EntityArgument(); }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findEntities(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char kind = reader.canRead() ? reader.read() : 0;
            // Only @s, @p and @e are known here; Minecraft also accepts @a and @r.
            if ("spe".indexOf(kind) < 0) throw SimpleCommandExceptionType.of("Unknown selector type").createWithContext(reader);
            ResourceLocation type = null;
            int limit = 0;
            boolean nearest = false;
            if (reader.canRead() && reader.peek() == '[') {
                int end = reader.getRemaining().indexOf(']');
                if (end < 0) throw SimpleCommandExceptionType.of("Expected end of options").createWithContext(reader);
                for (String option : reader.getRemaining().substring(1, end).split(",")) {
                    String[] pair = option.strip().split("=", 2);
                    switch (pair[0]) {
                        case "type" -> type = ResourceLocation.parse(pair[1]);
                        case "limit" -> limit = Integer.parseInt(pair[1]);
                        case "sort" -> nearest = pair[1].equals("nearest");
                        default -> throw SimpleCommandExceptionType.of("Unknown option '" + pair[0] + "'").createWithContext(reader);
                    }
                }
                reader.setCursor(reader.getCursor() + end + 1);
            }
            return new EntitySelector(null, kind, type, limit, nearest);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw SimpleCommandExceptionType.of("Invalid name or UUID").createWithContext(reader);
        return new EntitySelector(name);
    }
}
