// Stand-in for Minecraft's SoundManager: sound events loaded from assets/<ns>/sounds.json, and the SoundEngine that plays (records) them.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Options;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class SoundManager {
    public static final Sound EMPTY_SOUND = new Sound(ResourceLocation.withDefaultNamespace("empty"), 1.0F, 1, false);
    private final SoundEngine soundEngine;
    private final Map<ResourceLocation, WeighedSoundEvents> registry = new HashMap<>();

    public SoundManager(Options options) {
        this.soundEngine = new SoundEngine(this, options);
    }

    public void onResourceManagerReload(ResourceManager resourceManager) {
        registry.clear();
        for (String namespace : resourceManager.getNamespaces()) {
            for (Resource resource : resourceManager.getResourceStack(ResourceLocation.fromNamespaceAndPath(namespace, "sounds.json"))) {
                // A failing or malformed sounds.json is dropped silently by the catch below, where
                // Minecraft logs a warning.
                try (Reader reader = new InputStreamReader(resource.open())) {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        JsonObject json = entry.getValue().getAsJsonObject();
                        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, entry.getKey());
                        if (json.has("replace") && json.get("replace").getAsBoolean()) registry.remove(id);
                        WeighedSoundEvents events = registry.computeIfAbsent(id, k -> new WeighedSoundEvents());
                        for (JsonElement e : json.has("sounds") ? json.getAsJsonArray("sounds") : List.<JsonElement>of()) {
                            // Every entry is read as a file; Minecraft also accepts "type":
                            // "event" entries that point at another sound event, and reads pitch
                            // and attenuation_distance.
                            JsonObject o = e.isJsonPrimitive() ? new JsonObject() : e.getAsJsonObject();
                            Sound sound = new Sound(ResourceLocation.parse(e.isJsonPrimitive() ? e.getAsString() : o.get("name").getAsString()),
                                    o.has("volume") ? o.get("volume").getAsFloat() : 1.0F, o.has("weight") ? o.get("weight").getAsInt() : 1,
                                    o.has("stream") && o.get("stream").getAsBoolean());
                            if (resourceManager.getResource(sound.getPath()).isPresent()) events.addSound(sound);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        soundEngine.reload();
    }

    public WeighedSoundEvents getSoundEvent(ResourceLocation location) { return registry.get(location); }
    public void play(SoundInstance sound) { soundEngine.play(sound); }
    public void tick(boolean isGamePaused) { soundEngine.tick(isGamePaused); }
    public void stop() { soundEngine.stopAll(); }
    public void stop(SoundInstance sound) { soundEngine.stop(sound); }
    public boolean isActive(SoundInstance sound) { return soundEngine.isActive(sound); }

    public List<String> log() { return soundEngine.log; }
}
