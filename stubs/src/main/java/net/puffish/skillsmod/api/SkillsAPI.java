// Stand-in for Puffish Skills' API: categories loaded per server from data/<ns>/puffish_skills/; screen opens recorded.
package net.puffish.skillsmod.api;

import java.io.InputStreamReader;
import java.util.*;
import com.google.gson.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.*;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class SkillsAPI {
    public static final List<String> OPENED_SCREENS = new ArrayList<>();
    private static final Map<MinecraftServer, Map<ResourceLocation, Category>> LOADED = new WeakHashMap<>();

    public static Optional<Category> getCategory(ResourceLocation categoryId) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? Optional.empty() : Optional.ofNullable(LOADED.computeIfAbsent(server, s -> load(s.getResourceManager())).get(categoryId));
    }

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
