// Stand-in for net.minecraft.world.entity.MoverType: what is moving an entity.
package net.minecraft.world.entity;

/**
 * Vanilla also has PLAYER, PISTON, SHULKER_BOX and SHULKER.
 */
public enum MoverType { SELF }
