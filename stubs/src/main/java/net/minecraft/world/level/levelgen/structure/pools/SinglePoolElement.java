// Stand-in for Minecraft's SinglePoolElement: a pool element naming one template (printed as vanilla does).
package net.minecraft.world.level.levelgen.structure.pools;

public class SinglePoolElement extends StructurePoolElement {
    private final String template;

    protected SinglePoolElement(String template, StructureTemplatePool.Projection projection) { super(projection); this.template = template; }
    @Override public String toString() { return "Single[Left[" + template + "]]"; }
}
