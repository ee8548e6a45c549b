// Stand-in for net.minecraft.world.Difficulty: the four difficulty levels.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
