// Stand-in for Minecraft's StructurePoolElement: one element of a jigsaw template pool.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.function.*;

public abstract class StructurePoolElement {
    /**
     * Drops the projection, which vanilla stores.
     */
    protected StructurePoolElement(StructureTemplatePool.Projection projection) {}
    public static Function<StructureTemplatePool.Projection, SinglePoolElement> single(String id) { return projection -> new SinglePoolElement(id, projection); }
}
