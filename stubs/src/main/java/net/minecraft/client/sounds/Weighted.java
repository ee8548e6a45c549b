// Stand-in for Minecraft's net.minecraft.client.sounds.Weighted: something picked by weight when an event plays.
package net.minecraft.client.sounds;

import net.minecraft.util.RandomSource;

public interface Weighted<T> {
    int getWeight();

    T getSound(RandomSource random);
}
