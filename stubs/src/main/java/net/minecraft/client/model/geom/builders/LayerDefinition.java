// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.LayerDefinition: a mesh (texture size not kept); bakeRoot() builds the ModelPart tree.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    private final MeshDefinition mesh;

    private LayerDefinition(MeshDefinition mesh) {
        this.mesh = mesh;
    }

    public static LayerDefinition create(MeshDefinition mesh, int texWidth, int texHeight) { return new LayerDefinition(mesh); }
    public ModelPart bakeRoot() { return mesh.getRoot().bake(); }
}
