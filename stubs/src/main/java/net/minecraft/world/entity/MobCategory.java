// Stand-in for net.minecraft.world.entity.MobCategory: spawn categories with their despawn distance.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC;

    public int getDespawnDistance() { return this == WATER_AMBIENT ? 64 : 128; }
}
