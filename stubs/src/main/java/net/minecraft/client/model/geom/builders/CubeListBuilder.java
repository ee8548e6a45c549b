// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder: collects boxes with texture offset and mirror state.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int xTexOffs;
    private int yTexOffs;
    private boolean mirror;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int xTexOffs, int yTexOffs) {
        this.xTexOffs = xTexOffs;
        this.yTexOffs = yTexOffs;
        return this;
    }

    public CubeListBuilder mirror() {
        return mirror(true);
    }

    public CubeListBuilder mirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public CubeListBuilder addBox(float originX, float originY, float originZ, float dimensionX, float dimensionY, float dimensionZ) {
        return addBox(originX, originY, originZ, dimensionX, dimensionY, dimensionZ, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float originX, float originY, float originZ, float dimensionX, float dimensionY, float dimensionZ,
            CubeDeformation cubeDeformation) {
        cubes.add(new CubeDefinition(null, xTexOffs, yTexOffs, originX, originY, originZ, dimensionX, dimensionY, dimensionZ,
                cubeDeformation, mirror, 1.0F, 1.0F));
        return this;
    }

    public CubeListBuilder addBox(float originX, float originY, float originZ, float dimensionX, float dimensionY, float dimensionZ,
            boolean mirror) {
        cubes.add(new CubeDefinition(null, xTexOffs, yTexOffs, originX, originY, originZ, dimensionX, dimensionY, dimensionZ,
                CubeDeformation.NONE, mirror, 1.0F, 1.0F));
        return this;
    }

    public CubeListBuilder addBox(String comment, float originX, float originY, float originZ, float dimensionX, float dimensionY,
            float dimensionZ) {
        cubes.add(new CubeDefinition(comment, xTexOffs, yTexOffs, originX, originY, originZ, dimensionX, dimensionY, dimensionZ,
                CubeDeformation.NONE, mirror, 1.0F, 1.0F));
        return this;
    }

    public List<CubeDefinition> getCubes() {
        return List.copyOf(cubes);
    }
}
