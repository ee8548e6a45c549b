// Stand-in for Minecraft's vanilla commands the console offers (GiveCommand, SummonCommand, SetBlockCommand,
// TeleportCommand, KillCommand, GameModeCommand, DifficultyCommand, TimeCommand, DataCommands, AttributeCommand,
// AdvancementCommands, ExperienceCommand, PlaceCommand): vanilla's spelling, the forms listed in the README, acting on the stand-in server.
package net.minecraft.server.commands;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.Locale;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.Vec3;

public final class VanillaCommands {
    /** One word up to a space; brackets and braces may hold spaces (ids, block states with properties). */
    private static final ArgumentType<String> TOKEN = reader -> {
        int start = reader.getCursor(), depth = 0;
        while (reader.canRead() && (depth > 0 || reader.peek() != ' ')) {
            char c = reader.read();
            depth += c == '[' || c == '{' ? 1 : c == ']' || c == '}' ? -1 : 0;
        }
        if (start == reader.getCursor()) throw SimpleCommandExceptionType.of("Expected a value").createWithContext(reader);
        return reader.getString().substring(start, reader.getCursor());
    };
    /**
     * Only plain numbers parse here. Minecraft's coordinate arguments also accept relative ~ and
     * local ^ forms; those fail here with "Expected a number".
     */
    private static final ArgumentType<Double> COORDINATE = reader -> {
        int start = reader.getCursor();
        String text = TOKEN.parse(reader);
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            reader.setCursor(start);
            throw SimpleCommandExceptionType.of("Expected a number").createWithContext(reader);
        }
    };

    private VanillaCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(literal("give").requires(s -> s.hasPermission(2)).then(argument("targets", EntityArgument.entities()).then(argument("item", TOKEN)
                .executes(c -> give(c, 1)).then(argument("count", IntegerArgumentType.integer(1, 6400)).executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        d.register(literal("summon").requires(s -> s.hasPermission(2)).then(argument("entity", TOKEN).executes(c -> summon(c, c.getSource().getPosition(), null))
                .then(xyz(argument("x", COORDINATE), c -> summon(c, pos(c), null), argument("nbt", StringArgumentType.greedyString())
                        .executes(c -> summon(c, pos(c), StringArgumentType.getString(c, "nbt")))))));
        // Only the replace behaviour exists here. Vanilla setblock also takes destroy, keep or
        // replace after the block.
        d.register(literal("setblock").requires(s -> s.hasPermission(2)).then(xyz(argument("x", COORDINATE), null, argument("block", TOKEN).executes(VanillaCommands::setBlock))));
        // Only the x y z form exists, and it moves the executing player. Vanilla tp moves any
        // source entity and also has target and facing forms.
        d.register(literal("tp").requires(s -> s.hasPermission(2)).then(xyz(argument("x", COORDINATE), VanillaCommands::teleport, null)));
        // Targets are required here. Vanilla kill with no argument kills the command source.
        d.register(literal("kill").requires(s -> s.hasPermission(2)).then(argument("targets", EntityArgument.entities()).executes(VanillaCommands::kill)));
        var gamemode = literal("gamemode").requires(s -> s.hasPermission(2));
        // Only the source's own game mode can be set. Vanilla gamemode also takes an optional list
        // of target players.
        for (GameType type : GameType.values()) gamemode.then(literal(name(type)).executes(c -> gameMode(c, type)));
        d.register(gamemode);
        var difficulty = literal("difficulty").requires(s -> s.hasPermission(2));
        // A level name is required here. Vanilla difficulty with no argument reports the current
        // difficulty.
        for (Difficulty level : Difficulty.values()) difficulty.then(literal(name(level)).executes(c -> difficulty(c, level)));
        d.register(difficulty);
        // Only a plain tick count is accepted. Vanilla time set also takes day, noon, night and
        // midnight, and values with d, s or t unit suffixes.
        d.register(literal("time").requires(s -> s.hasPermission(2)).then(literal("set").then(argument("time", IntegerArgumentType.integer(0, Integer.MAX_VALUE)).executes(c -> {
            int time = IntegerArgumentType.getInteger(c, "time");
            // Only the source's own level changes here. Vanilla time set updates every level.
            c.getSource().getLevel().getLevelData().setDayTime(time);
            return feedback(c, "Set the time to " + time, time);
        }))));
        d.register(literal("data").requires(s -> s.hasPermission(2)).then(literal("get")
                .then(literal("entity").then(argument("target", EntityArgument.entities()).executes(VanillaCommands::dataEntity)))
                .then(literal("block").then(xyz(argument("x", COORDINATE), VanillaCommands::dataBlock, null))))
                .then(literal("merge").then(literal("entity").then(argument("target", EntityArgument.entities()).then(argument("nbt", TOKEN).executes(VanillaCommands::dataMerge))))));
        d.register(literal("attribute").requires(s -> s.hasPermission(2)).then(argument("target", EntityArgument.entities())
                .then(argument("attribute", TOKEN).then(literal("get").executes(VanillaCommands::attribute)))));
        d.register(literal("advancement").requires(s -> s.hasPermission(2)).then(literal("grant").then(argument("targets", EntityArgument.entities())
                .then(literal("only").then(argument("advancement", TOKEN).executes(VanillaCommands::grant))))));
        d.register(literal("experience").requires(s -> s.hasPermission(2)).then(literal("add").then(argument("targets", EntityArgument.entities())
                .then(argument("amount", IntegerArgumentType.integer(Integer.MIN_VALUE, Integer.MAX_VALUE)).executes(c -> experience(c, false))
                        .then(literal("points").executes(c -> experience(c, false))).then(literal("levels").executes(c -> experience(c, true)))))));
        d.register(literal("place").requires(s -> s.hasPermission(2)).then(literal("structure").then(argument("structure", TOKEN)
                .executes(c -> place(c, c.getSource().getPosition())).then(xyz(argument("x", COORDINATE), c -> place(c, pos(c)), null)))));
    }

    /** As vanilla: the start generated at the position's chunk, placed chunk by chunk; unlike vanilla, its chunks then also record it, as a generated one's would. */
    private static int place(CommandContext<CommandSourceStack> c, Vec3 at) throws CommandSyntaxException {
        ServerLevel level = c.getSource().getLevel();
        BlockPos pos = BlockPos.containing(at);
        ResourceLocation id = id(c, "structure");
        Structure structure = level.registryAccess().registryOrThrow(Registries.STRUCTURE).getOptional(id).orElseThrow(() -> failure("There is no structure with type \"" + id + "\""));
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        StructureStart start = structure.generate(level.registryAccess(), generator, generator.getBiomeSource(), level.getChunkSource().randomState(),
                level.getServer().getStructureManager(), level.getSeed(), new ChunkPos(pos), 0, level, biome -> true);
        if (!start.isValid()) throw failure("Failed to place structure");
        BoundingBox box = start.getBoundingBox();
        for (int x = box.minX() >> 4; x <= box.maxX() >> 4; x++)
            for (int z = box.minZ() >> 4; z <= box.maxZ() >> 4; z++) {
                ChunkPos chunk = new ChunkPos(x, z);
                start.placeInChunk(level, level.structureManager(), generator, level.random, new BoundingBox(chunk.getMinBlockX(), level.getMinBuildHeight(),
                        chunk.getMinBlockZ(), chunk.getMaxBlockX(), level.getMaxBuildHeight(), chunk.getMaxBlockZ()), chunk);
            }
        level.structureManager().setStartForStructure(null, structure, start, null);
        return feedback(c, "Generated structure \"" + id + "\" at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ(), 1);
    }

    /** x y z, then either runs {@code atEnd} or goes on with {@code next}. */
    private static ArgumentBuilder<CommandSourceStack, ?> xyz(ArgumentBuilder<CommandSourceStack, ?> x, com.mojang.brigadier.Command<CommandSourceStack> atEnd,
                                                             ArgumentBuilder<CommandSourceStack, ?> next) {
        var z = argument("z", COORDINATE);
        if (atEnd != null) z.executes(atEnd);
        if (next != null) z.then(next);
        return x.then(argument("y", COORDINATE).then(z));
    }

    private static String name(Enum<?> value) { return value.name().toLowerCase(Locale.ROOT); }

    private static Vec3 pos(CommandContext<CommandSourceStack> c) {
        return new Vec3(c.getArgument("x", Double.class), c.getArgument("y", Double.class), c.getArgument("z", Double.class));
    }

    private static ResourceLocation id(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocation.tryParse(c.getArgument(name, String.class).replaceAll("[\\[{].*", ""));
        if (id == null) throw SimpleCommandExceptionType.of("Invalid ID").create();
        return id;
    }

    private static int feedback(CommandContext<CommandSourceStack> c, String message, int result) {
        c.getSource().sendSuccess(() -> Component.literal(message), true);
        return result;
    }

    private static CommandSyntaxException failure(String message) { return SimpleCommandExceptionType.of(message).create(); }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ResourceLocation id = id(c, "item");
        Item item = BuiltInRegistries.ITEM.getOptional(id).orElseThrow(() -> failure("Unknown item '" + id + "'"));
        Collection<? extends Entity> targets = EntityArgument.getEntities(c, "targets");
        for (Entity target : targets) {
            if (!(target instanceof ServerPlayer player)) continue;
            ItemStack stack = new ItemStack(item, count);
            if (!player.getInventory().add(stack) || !stack.isEmpty()) player.drop(stack, false);
        }
        return feedback(c, "Gave " + count + " [" + item.getName(new ItemStack(item)).getString() + "] to " + names(targets), targets.size());
    }

    private static String names(Collection<? extends Entity> targets) {
        return targets.size() == 1 ? targets.iterator().next().getName().getString() : targets.size() + " entities";
    }

    private static int summon(CommandContext<CommandSourceStack> c, Vec3 pos, String nbt) throws CommandSyntaxException {
        ServerLevel level = c.getSource().getLevel();
        CompoundTag tag = nbt == null ? new CompoundTag() : TagParser.parseTag(nbt);
        tag.putString("id", id(c, "entity").toString());
        Entity entity = EntityType.create(tag, level).orElseThrow(() -> failure("Unable to summon entity"));
        entity.moveTo(pos.x, pos.y, pos.z, entity.getYRot(), entity.getXRot());
        if (nbt == null && entity instanceof Mob mob) mob.finalizeSpawn(level, level.getCurrentDifficultyAt(entity.blockPosition()), MobSpawnType.COMMAND, null);
        if (!level.addFreshEntity(entity)) throw failure("Unable to summon entity due to duplicate UUIDs");
        return feedback(c, "Summoned new " + entity.getName().getString(), 1);
    }

    private static int setBlock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ResourceLocation id = id(c, "block");
        Block block = BuiltInRegistries.BLOCK.getOptional(id).orElseThrow(() -> failure("Unknown block type '" + id + "'"));
        BlockState state = block.defaultBlockState();
        String text = c.getArgument("block", String.class);
        if (text.contains("[")) {
            for (String pair : text.substring(text.indexOf('[') + 1, text.lastIndexOf(']')).split(",")) {
                String[] kv = pair.strip().split("=", 2);
                Property<?> property = block.getStateDefinition().getProperty(kv[0]);
                if (property == null || kv.length < 2) throw failure("Block " + id + " does not have property '" + kv[0] + "'");
                state = with(state, property, kv[1], id);
            }
        }
        BlockPos pos = BlockPos.containing(pos(c));
        c.getSource().getLevel().removeBlockEntity(pos);
        if (!c.getSource().getLevel().setBlock(pos, state, 3)) throw failure("Could not set the block");
        return feedback(c, "Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ(), 1);
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value, ResourceLocation id) throws CommandSyntaxException {
        T parsed = property.getValue(value).orElseThrow(() -> failure("Block " + id + " does not accept '" + value + "' for " + property.getName() + " property"));
        return state.setValue(property, parsed);
    }

    private static int teleport(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getPlayerOrException();
        Vec3 to = pos(c);
        player.teleportTo(c.getSource().getLevel(), to.x, to.y, to.z, player.getYRot(), player.getXRot());
        return feedback(c, String.format(Locale.ROOT, "Teleported %s to %f, %f, %f", player.getName().getString(), to.x, to.y, to.z), 1);
    }

    private static int kill(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Collection<? extends Entity> targets = EntityArgument.getEntities(c, "targets");
        String who = names(targets);
        targets.forEach(Entity::kill);
        return feedback(c, "Killed " + who, targets.size());
    }

    private static int gameMode(CommandContext<CommandSourceStack> c, GameType type) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getPlayerOrException();
        if (!player.setGameMode(type)) return 0;
        String mode = name(type);
        return feedback(c, "Set own game mode to " + Character.toUpperCase(mode.charAt(0)) + mode.substring(1) + " Mode", 1);
    }

    private static int difficulty(CommandContext<CommandSourceStack> c, Difficulty difficulty) throws CommandSyntaxException {
        if (c.getSource().getLevel().getDifficulty() == difficulty) throw failure("The difficulty did not change; it is already set to " + name(difficulty));
        for (ServerLevel level : c.getSource().getServer().getAllLevels()) ((PrimaryLevelData) level.getLevelData()).setDifficulty(difficulty);
        return feedback(c, "The difficulty has been set to " + name(difficulty), 1);
    }

    private static int dataEntity(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        // Takes the first entity matched. Vanilla's data target accepts exactly one entity and
        // fails if more are matched.
        Entity entity = EntityArgument.getEntities(c, "target").iterator().next();
        return feedback(c, entity.getName().getString() + " has the following entity data: " + entity.saveWithoutId(new CompoundTag()), 1);
    }

    private static int dataMerge(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Entity entity = EntityArgument.getEntities(c, "target").iterator().next();
        if (entity instanceof ServerPlayer) throw failure("Unable to modify player data");
        CompoundTag tag = entity.saveWithoutId(new CompoundTag()), merged = tag.copy().merge(TagParser.parseTag(c.getArgument("nbt", String.class)));
        merged.putUUID("UUID", entity.getUUID());
        if (merged.equals(tag)) throw failure("Nothing changed. The data properties already have these values");
        entity.load(merged);
        return feedback(c, "Modified entity data of " + entity.getName().getString(), 1);
    }

    /** Vanilla prints a block entity's data; the block state is printed too, as the jobs read it. */
    private static int dataBlock(CommandContext<CommandSourceStack> c) {
        BlockPos pos = BlockPos.containing(pos(c));
        ServerLevel level = c.getSource().getLevel();
        BlockState state = level.getBlockState(pos);
        // With no block entity at the position, vanilla data get block fails. Here the block state
        // is printed alone.
        BlockEntity blockEntity = level.getBlockEntity(pos);
        String where = pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
        return feedback(c, where + " is " + BuiltInRegistries.BLOCK.getKey(state.getBlock()) + state.toString().replaceFirst("^[^\\[]*", "")
                + (blockEntity == null ? "" : " and has the following block data: " + blockEntity.saveWithFullMetadata(level.registryAccess())), 1);
    }

    private static int attribute(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ResourceLocation id = id(c, "attribute");
        var attribute = BuiltInRegistries.ATTRIBUTE.getHolder(id).orElseThrow(() -> failure("Unknown attribute '" + id + "'"));
        Entity entity = EntityArgument.getEntities(c, "target").iterator().next();
        AttributeInstance instance = entity instanceof LivingEntity living ? living.getAttribute(attribute) : null;
        if (instance == null) throw failure("Entity " + entity.getName().getString() + " has no attribute " + id);
        String name = Component.translatable(attribute.value().getDescriptionId()).getString();
        return feedback(c, "Value of attribute " + name + " for " + entity.getName().getString() + " is " + instance.getValue(), (int) instance.getValue());
    }

    /** Awards every remaining criterion through PlayerAdvancements.award, the path the game's own awards take. */
    private static int grant(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ResourceLocation id = id(c, "advancement");
        AdvancementHolder advancement = c.getSource().getServer().getAdvancements().get(id);
        if (advancement == null) throw failure("Unknown advancement: " + id);
        int granted = 0;
        for (Entity target : EntityArgument.getEntities(c, "targets")) {
            if (!(target instanceof ServerPlayer player)) continue;
            for (String criterion : player.getAdvancements().getOrStartProgress(advancement).getRemainingCriteria()) {
                if (player.getAdvancements().award(advancement, criterion)) granted++;
            }
        }
        if (granted == 0) throw failure("Couldn't grant advancement " + id + " as they already have it");
        return feedback(c, "Granted the advancement " + id, granted);
    }

    private static int experience(CommandContext<CommandSourceStack> c, boolean levels) throws CommandSyntaxException {
        int amount = IntegerArgumentType.getInteger(c, "amount");
        Collection<? extends Entity> targets = EntityArgument.getEntities(c, "targets");
        for (Entity target : targets) {
            if (target instanceof ServerPlayer player && levels) player.giveExperienceLevels(amount);
            else if (target instanceof ServerPlayer player) player.giveExperiencePoints(amount);
        }
        return feedback(c, "Gave " + amount + " experience " + (levels ? "levels" : "points") + " to " + names(targets), targets.size());
    }
}
