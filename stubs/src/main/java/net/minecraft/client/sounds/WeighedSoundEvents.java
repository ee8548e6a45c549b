// Stand-in for Minecraft's WeighedSoundEvents: the sounds of one event; getWeight() sums them, getSound() picks by weight.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.util.RandomSource;

public class WeighedSoundEvents {
    private final List<Sound> list = new ArrayList<>();

    public int getWeight() { return list.stream().mapToInt(Sound::getWeight).sum(); }
    public void addSound(Sound sound) { list.add(sound); }

    public Sound getSound(RandomSource random) {
        int pick = getWeight() == 0 ? -1 : random.nextInt(getWeight());
        for (Sound s : list) if ((pick -= s.getWeight()) < 0) return s;
        return SoundManager.EMPTY_SOUND;
    }
}
