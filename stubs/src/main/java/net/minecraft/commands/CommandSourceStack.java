// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with which permission; feedback goes to its CommandSource.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final CommandSource source;
    private final ServerLevel level;
    private final int permissionLevel;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;
    private final Vec3 position;

    /**
     * rotation, textName and displayName are dropped; Minecraft keeps them for rotation-relative
     * commands and feedback names.
     */
    public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, Entity entity) {
        this(source, worldPosition, level, permissionLevel, server, entity, false);
    }

    private CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel, MinecraftServer server,
                               Entity entity, boolean silent) {
        this.source = source;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(source, position, level, permissionLevel, server, entity, true);
    }

    public CommandSourceStack withPermission(int permission) {
        return new CommandSourceStack(source, position, level, permission, server, entity, silent);
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public Entity getEntity() { return entity; }

    public Vec3 getPosition() { return position; }

    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw SimpleCommandExceptionType.of("A player is required to run this command here").create();
    }

    public MinecraftServer getServer() { return server; }

    public ServerLevel getLevel() { return level; }

    /**
     * allowLogging is ignored; Minecraft also relays the message to operators when the source
     * informs admins.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        if (source.acceptsSuccess() && !silent) source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        // Failure text keeps its style; Minecraft colours it red.
        if (source.acceptsFailure() && !silent) source.sendSystemMessage(message);
    }
}
