// Stand-in for Minecraft's StructurePoolElement: one element of a jigsaw pool (only its identity and text form).
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.function.Function;

public abstract class StructurePoolElement {
    private final StructureTemplatePool.Projection projection;

    protected StructurePoolElement(StructureTemplatePool.Projection projection) {
        this.projection = projection;
    }

    public StructureTemplatePool.Projection getProjection() {
        return projection;
    }

    public static Function<StructureTemplatePool.Projection, SinglePoolElement> single(String id) {
        return projection -> new SinglePoolElement(id, projection);
    }
}
