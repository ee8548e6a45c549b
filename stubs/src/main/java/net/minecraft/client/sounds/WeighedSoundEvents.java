// Stand-in for Minecraft's WeighedSoundEvents: the sounds of one event; getWeight() sums them, getSound() picks by weight.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class WeighedSoundEvents implements Weighted<Sound> {
    private final List<Weighted<Sound>> list = new ArrayList<>();
    private final String subtitle;
    private final ResourceLocation location;

    public WeighedSoundEvents(ResourceLocation location, String subtitle) {
        this.location = location;
        this.subtitle = subtitle;
    }

    @Override
    public int getWeight() {
        int total = 0;
        for (Weighted<Sound> weighted : list) total += weighted.getWeight();
        return total;
    }

    @Override
    public Sound getSound(RandomSource random) {
        int total = getWeight();
        if (list.isEmpty() || total == 0) return SoundManager.EMPTY_SOUND;
        int pick = random.nextInt(total);
        for (Weighted<Sound> weighted : list) {
            pick -= weighted.getWeight();
            if (pick < 0) return weighted.getSound(random);
        }
        return SoundManager.EMPTY_SOUND;
    }

    public void addSound(Weighted<Sound> accessor) {
        list.add(accessor);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ResourceLocation getLocation() {
        return location;
    }
}
