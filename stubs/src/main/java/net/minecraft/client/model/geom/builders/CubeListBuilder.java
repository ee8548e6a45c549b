// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder: collects boxes (texture offsets and mirroring are not modelled).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Collects boxes grown by the deformation; texOffs and mirror do nothing here, unlike the game,
 * where they set texture mapping.
 */
public class CubeListBuilder {
    final List<ModelPart.Cube> cubes = new ArrayList<>();

    public static CubeListBuilder create() { return new CubeListBuilder(); }
    public CubeListBuilder texOffs(int xTexOffs, int yTexOffs) { return this; }
    public CubeListBuilder mirror() { return this; }

    public CubeListBuilder addBox(float originX, float originY, float originZ, float dimensionX, float dimensionY, float dimensionZ) {
        return addBox(originX, originY, originZ, dimensionX, dimensionY, dimensionZ, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float originX, float originY, float originZ, float dimensionX, float dimensionY, float dimensionZ, CubeDeformation d) {
        cubes.add(new ModelPart.Cube(originX, originY, originZ, dimensionX, dimensionY, dimensionZ, d.grow));
        return this;
    }
}
