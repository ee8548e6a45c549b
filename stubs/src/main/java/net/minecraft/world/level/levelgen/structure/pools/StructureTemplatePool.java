// Stand-in for Minecraft's StructureTemplatePool: only its Projection enum.
package net.minecraft.world.level.levelgen.structure.pools;

public class StructureTemplatePool {
    public enum Projection { TERRAIN_MATCHING, RIGID }
}
