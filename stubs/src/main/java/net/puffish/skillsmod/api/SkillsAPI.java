// Stand-in for Puffish Skills' API: categories loaded per server from data/<ns>/puffish_skills/; screen opens recorded;
// its command /puffish_skills skills unlock <player> <category> <skill>.
package net.puffish.skillsmod.api;

import java.io.InputStreamReader;
import java.util.*;
import com.google.gson.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.*;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class SkillsAPI {
    public static final List<String> OPENED_SCREENS = new ArrayList<>();
    private static final Map<MinecraftServer, Map<ResourceLocation, Category>> LOADED = new WeakHashMap<>();

    static {
        ArgumentType<String> id = r -> { int from = r.getCursor(); while (r.canRead() && r.peek() != ' ') r.skip(); return r.getString().substring(from, r.getCursor()); };
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> { if (ModList.get().isLoaded("puffish_skills")) e.getDispatcher().register(Commands.literal("puffish_skills")
                .requires(s -> s.hasPermission(2)).then(Commands.literal("skills").then(Commands.literal("unlock").then(Commands.argument("player", EntityArgument.player())
                .then(Commands.argument("category", id).then(Commands.argument("skill", StringArgumentType.word()).executes(SkillsAPI::unlock))))))); });
    }

    private static int unlock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = EntityArgument.getPlayer(c, "player");
        String skill = StringArgumentType.getString(c, "skill"), cat = StringArgumentType.getString(c, "category");
        Optional<Category> category = Optional.ofNullable(ResourceLocation.tryParse(cat)).flatMap(SkillsAPI::getCategory);
        if (category.isEmpty() || !category.get().unlockSkill(p, skill)) { c.getSource().sendFailure(Component.literal("Cannot unlock " + skill + " in " + cat)); return 0; }
        c.getSource().sendSuccess(() -> Component.literal("Unlocked skill " + skill + " in " + cat + " for " + p.getName().getString()), true);
        return 1;
    }

    public static Optional<Category> getCategory(ResourceLocation categoryId) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Categories are read from the server's resources on the first lookup and then cached for
        // that server, so a data pack reload does not change them in this stub, unlike Puffish
        // Skills, which reloads its categories with the data packs.
        return server == null ? Optional.empty() : Optional.ofNullable(LOADED.computeIfAbsent(server, s -> load(s.getResourceManager())).get(categoryId));
    }

    /**
     * This only records the player's UUID in OPENED_SCREENS and sends nothing to the client,
     * unlike Puffish Skills, which opens the skills screen on that player's client.
     */
    public static void openScreen(ServerPlayer player) { OPENED_SCREENS.add(player.getUUID().toString()); }

    private static Map<ResourceLocation, Category> load(ResourceManager rm) {
        Map<ResourceLocation, Category> categories = new HashMap<>();
        rm.listResources("puffish_skills", id -> id.getPath().equals("puffish_skills/config.json")).forEach((id, config) -> {
            for (JsonElement name : read(config).getAsJsonArray("categories")) {
                ResourceLocation cat = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), name.getAsString());
                String dir = "puffish_skills/categories/" + cat.getPath() + "/";
                categories.put(cat, new Category(cat, read(rm, cat.withPath(dir + "definitions.json")), read(rm, cat.withPath(dir + "skills.json"))));
            }
        });
        return categories;
    }

    private static JsonObject read(ResourceManager rm, ResourceLocation file) { return rm.getResource(file).map(SkillsAPI::read).orElseGet(JsonObject::new); }

    private static JsonObject read(Resource resource) {
        try (var reader = new InputStreamReader(resource.open())) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
