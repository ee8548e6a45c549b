// Stand-in for Minecraft's StructureSpawnOverride: a structure's mob spawn override (kept as its bounding type only).
package net.minecraft.world.level.levelgen.structure;

public record StructureSpawnOverride(BoundingBoxType boundingBox) {
    public enum BoundingBoxType {
        PIECE,
        STRUCTURE
    }
}
