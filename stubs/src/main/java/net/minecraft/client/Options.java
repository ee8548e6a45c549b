// Stand-in for Minecraft's Options: key mappings, per-source sound volumes, panorama speed, camera type; load/save options.txt.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.sounds.SoundSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Options {
    private static final Logger LOGGER = LoggerFactory.getLogger(Options.class);
    public final KeyMapping keyUp = new KeyMapping("key.forward", 87, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", 65, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", 83, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", 68, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, "key.categories.movement");
    public final KeyMapping keySprint = new KeyMapping("key.sprint", 341, "key.categories.movement");
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69, "key.categories.inventory");
    public final KeyMapping keyDrop = new KeyMapping("key.drop", 81, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping keyPickItem = new KeyMapping("key.pickItem", InputConstants.Type.MOUSE, 2, "key.categories.gameplay");
    public final KeyMapping keyChat = new KeyMapping("key.chat", 84, "key.categories.multiplayer");
    public final KeyMapping keyScreenshot = new KeyMapping("key.screenshot", 291, "key.categories.misc");
    public final KeyMapping keyTogglePerspective = new KeyMapping("key.togglePerspective", 294, "key.categories.misc");
    public KeyMapping[] keyMappings = {keyAttack, keyUse, keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keySprint, keyDrop,
        keyInventory, keyChat, keyScreenshot, keyTogglePerspective, keyPickItem};
    public boolean hideGui;
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final Map<SoundSource, OptionInstance<Double>> soundSourceVolumes = new EnumMap<>(SoundSource.class);
    private final OptionInstance<Double> panoramaSpeed = new OptionInstance<>("options.accessibility.panorama_speed", 1.0, v -> v >= 0.01 && v <= 1.0);
    private final File optionsFile;

    public Options(Minecraft minecraft, File workingDirectory) {
        for (SoundSource source : SoundSource.values()) {
            soundSourceVolumes.put(source, new OptionInstance<>("soundCategory." + source.getName(), 1.0, v -> v >= 0.0 && v <= 1.0));
        }
        this.optionsFile = new File(workingDirectory, "options.txt");
        load();
    }

    public OptionInstance<Double> panoramaSpeed() {
        return panoramaSpeed;
    }

    public float getSoundSourceVolume(SoundSource category) {
        return getSoundSourceOptionInstance(category).get().floatValue();
    }

    public OptionInstance<Double> getSoundSourceOptionInstance(SoundSource soundSource) {
        return soundSourceVolumes.get(soundSource);
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType pointOfView) {
        this.cameraType = pointOfView;
    }

    /** Reads options.txt ("name:value" lines) if it exists. */
    public void load() {
        if (!optionsFile.exists()) return;
        try {
            for (String line : Files.readAllLines(optionsFile.toPath(), StandardCharsets.UTF_8)) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon);
                String value = line.substring(colon + 1);
                try {
                    if (key.equals("panoramaScrollSpeed")) panoramaSpeed.set(Double.parseDouble(value));
                    for (SoundSource source : SoundSource.values()) {
                        if (key.equals("soundCategory_" + source.getName())) soundSourceVolumes.get(source).set(Double.parseDouble(value));
                    }
                    for (KeyMapping mapping : keyMappings) {
                        if (key.equals("key_" + mapping.getName())) mapping.setKey(InputConstants.getKey(value));
                    }
                } catch (RuntimeException e) {
                    LOGGER.warn("Skipping bad option: {}", line);
                }
            }
        } catch (IOException e) {
            LOGGER.error("Failed to load options", e);
        }
    }

    /** Writes options.txt with the volumes, panorama speed and key bindings. */
    public void save() {
        List<String> lines = new ArrayList<>();
        lines.add("panoramaScrollSpeed:" + panoramaSpeed.get());
        for (SoundSource source : SoundSource.values()) {
            lines.add("soundCategory_" + source.getName() + ":" + soundSourceVolumes.get(source).get());
        }
        for (KeyMapping mapping : keyMappings) {
            lines.add("key_" + mapping.getName() + ":" + mapping.saveString());
        }
        try {
            Files.createDirectories(optionsFile.getAbsoluteFile().getParentFile().toPath());
            Files.write(optionsFile.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.error("Failed to save options", e);
        }
    }
}
