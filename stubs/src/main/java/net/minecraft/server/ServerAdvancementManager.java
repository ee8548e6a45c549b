// Stand-in for Minecraft's ServerAdvancementManager: loads data/<ns>/advancement/**.json (criteria, requirements, display) and looks them up by id.
package net.minecraft.server;

import com.google.gson.*;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.advancements.*;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import org.slf4j.LoggerFactory;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager(HolderLookup.Provider registries) {}

    public void reload(ResourceManager resourceManager) {
        advancements.clear();
        resourceManager.listResources("advancement", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring("advancement/".length(), path.length() - 5));
            try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                advancements.put(id, new AdvancementHolder(id, parse(JsonParser.parseReader(reader).getAsJsonObject())));
            } catch (Exception e) {
                LoggerFactory.getLogger(ServerAdvancementManager.class).error("Parsing error loading advancement {}: {}", id, e.toString());
            }
        });
    }

    /**
     * Only requirements, parent, display title, frame and announce_to_chat are read; triggers,
     * rewards, descriptions and icons are ignored, unlike Minecraft, which decodes the whole
     * advancement.
     */
    private static Advancement parse(JsonObject json) {
        List<List<String>> groups = new ArrayList<>();
        if (json.has("requirements")) {
            for (JsonElement group : json.getAsJsonArray("requirements")) {
                groups.add(group.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList());
            }
        } else {
            json.getAsJsonObject("criteria").keySet().forEach(name -> groups.add(List.of(name)));
        }
        Optional<DisplayInfo> display = Optional.ofNullable(json.getAsJsonObject("display")).map(d -> new DisplayInfo(text(d.get("title")),
                d.has("frame") ? AdvancementType.valueOf(d.get("frame").getAsString().toUpperCase(Locale.ROOT)) : AdvancementType.TASK,
                !d.has("announce_to_chat") || d.get("announce_to_chat").getAsBoolean()));
        return new Advancement(Optional.ofNullable(json.get("parent")).map(p -> ResourceLocation.parse(p.getAsString())), display,
                new AdvancementRequirements(groups));
    }

    private static Component text(JsonElement json) {
        if (json == null) return Component.empty();
        if (json.isJsonPrimitive()) return Component.literal(json.getAsString());
        JsonObject o = json.getAsJsonObject();
        // Only translate or text is read; Minecraft's component parser also reads styles, siblings
        // and other content types.
        return o.has("translate") ? Component.translatable(o.get("translate").getAsString()) : Component.literal(o.has("text") ? o.get("text").getAsString() : "");
    }

    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }

    public Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }
}
