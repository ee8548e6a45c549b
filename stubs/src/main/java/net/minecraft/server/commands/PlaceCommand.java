// Stand-in for Minecraft's PlaceCommand: `/place structure <id> [<pos>]` generates the structure's start at the position's chunk and
// places it chunk by chunk; unlike vanilla, its chunks also record the start, as a generated one's would.
package net.minecraft.server.commands;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.structure.*;

public class PlaceCommand {
    private static final SimpleCommandExceptionType ERROR_STRUCTURE_FAILED = new SimpleCommandExceptionType(new LiteralMessage("Failed to place structure"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        ArgumentType<ResourceLocation> id = r -> {
            int from = r.getCursor();
            while (r.canRead() && r.peek() != ' ') r.skip();
            return ResourceLocation.parse(r.getString().substring(from, r.getCursor()));
        };
        dispatcher.register(Commands.literal("place").requires(s -> s.hasPermission(2)).then(Commands.literal("structure").then(Commands.argument("structure", id)
                .executes(c -> placeStructure(c.getSource(), structure(c), c.getSource().getEntity() != null ? c.getSource().getEntity().blockPosition() : c.getSource().getLevel().getSharedSpawnPos()))
                .then(Commands.argument("x", IntegerArgumentType.integer(-30000000, 30000000)).then(Commands.argument("y", IntegerArgumentType.integer(-2048, 2048))
                        .then(Commands.argument("z", IntegerArgumentType.integer(-30000000, 30000000)).executes(c -> placeStructure(c.getSource(), structure(c),
                                new BlockPos(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"), IntegerArgumentType.getInteger(c, "z"))))))))));
    }

    private static Holder.Reference<Structure> structure(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ResourceLocation id = c.getArgument("structure", ResourceLocation.class);
        return c.getSource().getLevel().registryAccess().registryOrThrow(Registries.STRUCTURE).getHolder(id)
                .orElseThrow(() -> new SimpleCommandExceptionType(new LiteralMessage("There is no structure with type \"" + id + "\"")).create());
    }

    public static int placeStructure(CommandSourceStack source, Holder.Reference<Structure> holder, BlockPos pos) throws CommandSyntaxException {
        ServerLevel level = source.getLevel();
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        StructureStart start = holder.value().generate(level.registryAccess(), generator, generator.getBiomeSource(), level.getChunkSource().randomState(),
                level.getServer().getStructureManager(), level.getSeed(), new ChunkPos(pos), 0, level, biome -> true);
        if (!start.isValid()) throw ERROR_STRUCTURE_FAILED.create();
        BoundingBox box = start.getBoundingBox();
        level.structureManager().setStartForStructure(null, holder.value(), start, null);
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++)
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                ChunkPos chunk = new ChunkPos(cx, cz);
                start.placeInChunk(level, level.structureManager(), generator, level.random, new BoundingBox(chunk.getMinBlockX(), level.getMinBuildHeight(), chunk.getMinBlockZ(),
                        chunk.getMaxBlockX(), level.getMaxBuildHeight(), chunk.getMaxBlockZ()), chunk);
            }
        String id = holder.key().location().toString();
        source.sendSuccess(() -> Component.literal("Generated structure \"" + id + "\" at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), true);
        return 1;
    }
}
