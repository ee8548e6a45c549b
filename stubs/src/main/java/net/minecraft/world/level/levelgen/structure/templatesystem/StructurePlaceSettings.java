// Stand-in for Minecraft's StructurePlaceSettings: rotation and clipping box used when placing a template.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.*;
import net.minecraft.world.level.levelgen.structure.*;

/**
 * Keeps only rotation and a clipping box, while Minecraft's class also holds mirror, pivot and
 * processors.
 */
public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private BoundingBox boundingBox;

    public StructurePlaceSettings setRotation(Rotation rotation) { this.rotation = rotation; return this; }
    public StructurePlaceSettings setBoundingBox(BoundingBox boundingBox) { this.boundingBox = boundingBox; return this; }
    public Rotation getRotation() { return rotation; }
    public BoundingBox getBoundingBox() { return boundingBox; }
}
