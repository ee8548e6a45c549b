// Stand-in for Minecraft's SoundManager: sound events loaded from assets/<ns>/sounds.json, and the SoundEngine that plays them.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Options;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoundManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(SoundManager.class);
    public static final ResourceLocation EMPTY_SOUND_LOCATION = ResourceLocation.withDefaultNamespace("empty");
    public static final Sound EMPTY_SOUND = new Sound(EMPTY_SOUND_LOCATION, 1.0F, 1.0F, 1, Sound.Type.FILE, false, false, 16);
    public static final ResourceLocation INTENTIONALLY_EMPTY_SOUND_LOCATION = ResourceLocation.withDefaultNamespace("intentionally_empty");
    public static final WeighedSoundEvents INTENTIONALLY_EMPTY_SOUND_EVENT = new WeighedSoundEvents(INTENTIONALLY_EMPTY_SOUND_LOCATION, null);
    public static final Sound INTENTIONALLY_EMPTY_SOUND = new Sound(INTENTIONALLY_EMPTY_SOUND_LOCATION, 1.0F, 1.0F, 1, Sound.Type.FILE, false, false, 16);
    private final SoundEngine soundEngine;
    private final Map<ResourceLocation, WeighedSoundEvents> registry = new HashMap<>();

    public SoundManager(Options options) {
        this.soundEngine = new SoundEngine(this, options);
    }

    /** Reloads the events from every assets/<namespace>/sounds.json (lowest pack first), then restarts the engine. */
    public void onResourceManagerReload(ResourceManager resourceManager) {
        registry.clear();
        for (String namespace : resourceManager.getNamespaces()) {
            List<Resource> stack = resourceManager.getResourceStack(ResourceLocation.fromNamespaceAndPath(namespace, "sounds.json"));
            for (Resource resource : stack) {
                try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                        register(resourceManager, ResourceLocation.fromNamespaceAndPath(namespace, entry.getKey()), entry.getValue().getAsJsonObject());
                    }
                } catch (Exception e) {
                    LOGGER.warn("Invalid {}/sounds.json: {}", namespace, e.toString());
                }
            }
        }
        soundEngine.reload();
    }

    private void register(ResourceManager resourceManager, ResourceLocation id, JsonObject json) {
        boolean replace = json.has("replace") && json.get("replace").getAsBoolean();
        String subtitle = json.has("subtitle") ? json.get("subtitle").getAsString() : null;
        WeighedSoundEvents events = registry.get(id);
        if (events == null || replace) {
            events = new WeighedSoundEvents(id, subtitle);
            registry.put(id, events);
        }
        if (!json.has("sounds")) return;
        for (JsonElement element : json.getAsJsonArray("sounds")) {
            JsonObject o = element.isJsonPrimitive() ? new JsonObject() : element.getAsJsonObject();
            String name = element.isJsonPrimitive() ? element.getAsString() : o.get("name").getAsString();
            Sound.Type type = o.has("type") ? Sound.Type.getByName(o.get("type").getAsString()) : Sound.Type.FILE;
            Sound sound = new Sound(ResourceLocation.parse(name),
                    o.has("volume") ? o.get("volume").getAsFloat() : 1.0F,
                    o.has("pitch") ? o.get("pitch").getAsFloat() : 1.0F,
                    o.has("weight") ? o.get("weight").getAsInt() : 1,
                    type,
                    o.has("stream") && o.get("stream").getAsBoolean(),
                    o.has("preload") && o.get("preload").getAsBoolean(),
                    o.has("attenuation_distance") ? o.get("attenuation_distance").getAsInt() : 16);
            if (type == Sound.Type.SOUND_EVENT) {
                events.addSound(new Weighted<>() {
                    @Override
                    public int getWeight() {
                        WeighedSoundEvents target = registry.get(sound.getLocation());
                        return target == null ? 0 : target.getWeight();
                    }

                    @Override
                    public Sound getSound(RandomSource random) {
                        WeighedSoundEvents target = registry.get(sound.getLocation());
                        return target == null ? EMPTY_SOUND : target.getSound(random);
                    }
                });
            } else if (resourceManager.getResource(sound.getPath()).isPresent()) {
                events.addSound(sound);
            } else {
                LOGGER.warn("File {} does not exist, cannot add it to event {}", sound.getPath(), id);
            }
        }
    }

    public Collection<ResourceLocation> getAvailableSounds() {
        return registry.keySet();
    }

    public WeighedSoundEvents getSoundEvent(ResourceLocation location) {
        return registry.get(location);
    }

    public void queueTickingSound(TickableSoundInstance tickableSound) {
        soundEngine.play(tickableSound);
    }

    public void play(SoundInstance sound) {
        soundEngine.play(sound);
    }

    public void playDelayed(SoundInstance sound, int delay) {
        soundEngine.playDelayed(sound, delay);
    }

    public void tick(boolean isGamePaused) {
        soundEngine.tick(isGamePaused);
    }

    public void stop() {
        soundEngine.stopAll();
    }

    public void stop(SoundInstance sound) {
        soundEngine.stop(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return soundEngine.isActive(sound);
    }

    public void reload() {
        soundEngine.reload();
    }

    /** Every sound that actually started, in order (recorded by the engine). */
    public List<SoundInstance> played() {
        return soundEngine.played;
    }
}
