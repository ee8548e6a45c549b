// Stand-in for Minecraft's Options: key mappings, per-source sound volumes, panorama speed, camera type; volumes kept in options.txt.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.sounds.SoundSource;

public class Options {
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, "key.categories.movement");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping keyTogglePerspective = new KeyMapping("key.togglePerspective", 294, "key.categories.misc");
    public KeyMapping[] keyMappings = {keyAttack, keyShift, keyTogglePerspective};
    public boolean hideGui;
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final Map<SoundSource, OptionInstance<Double>> volumes = new EnumMap<>(SoundSource.class);
    private final OptionInstance<Double> panoramaSpeed = new OptionInstance<>(1.0, v -> v >= 0.01 && v <= 1.0);
    private final File optionsFile;

    public Options(Minecraft minecraft, File workingDirectory) {
        for (SoundSource s : SoundSource.values()) volumes.put(s, new OptionInstance<>(1.0, v -> v >= 0.0 && v <= 1.0));
        optionsFile = new File(workingDirectory, "options.txt");
        try {
            // Only the soundCategory_ volume lines are read back and every other key is ignored,
            // unlike the game, which loads and saves all of its options through this file.
            for (String line : optionsFile.exists() ? Files.readAllLines(optionsFile.toPath()) : List.<String>of()) {
                String[] kv = line.split(":", 2);
                for (SoundSource s : SoundSource.values()) if (kv[0].equals("soundCategory_" + s.getName())) volumes.get(s).set(Double.parseDouble(kv[1]));
            }
        } catch (IOException | RuntimeException ignored) {
        }
    }

    public OptionInstance<Double> panoramaSpeed() { return panoramaSpeed; }
    public float getSoundSourceVolume(SoundSource category) { return volumes.get(category).get().floatValue(); }
    public OptionInstance<Double> getSoundSourceOptionInstance(SoundSource soundSource) { return volumes.get(soundSource); }
    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType pointOfView) { cameraType = pointOfView; }

    public void save() {
        List<String> lines = new ArrayList<>();
        volumes.forEach((s, v) -> lines.add("soundCategory_" + s.getName() + ":" + v.get()));
        try {
            optionsFile.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(optionsFile.toPath(), lines);
        } catch (IOException ignored) {
        }
    }
}
