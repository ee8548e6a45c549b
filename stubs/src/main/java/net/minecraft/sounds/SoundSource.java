// Stand-in for Minecraft's SoundSource: sound categories.
package net.minecraft.sounds;

import java.util.Locale;

public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE;

    public String getName() { return this == RECORDS ? "record" : this == BLOCKS ? "block" : this == PLAYERS ? "player" : name().toLowerCase(Locale.ROOT); }
}
