// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart: a baked part tree with pose state; render() emits cube quads.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import org.joml.Quaternionf;

/**
 * Draws a part and its children inside a pushed pose: translate by x, y, z over 16, rotate Z-Y-X,
 * then emit 24 vertices per cube, 4 per face. Unlike the game, there is no visible flag or scale,
 * and vertices carry only a position, so packedLight, packedOverlay and color are ignored.
 */
public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void setInitialPose(PartPose initialPose) { this.initialPose = initialPose; }
    public void resetPose() { loadPose(initialPose); }

    public void loadPose(PartPose p) {
        x = p.x();
        y = p.y();
        z = p.z();
        xRot = p.xRot();
        yRot = p.yRot();
        zRot = p.zRot();
    }

    public void copyFrom(ModelPart p) {
        loadPose(new PartPose(p.x, p.y, p.z, p.xRot, p.yRot, p.zRot));
    }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        poseStack.pushPose();
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        for (Cube cube : cubes) cube.compile(poseStack.last(), buffer);
        for (ModelPart child : children.values()) child.render(poseStack, buffer, packedLight, packedOverlay, color);
        poseStack.popPose();
    }

    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
    }

    public static class Cube {
        private final float[][] corners = new float[8][];

        public Cube(float originX, float originY, float originZ, float dimensionX, float dimensionY, float dimensionZ, float grow) {
            for (int i = 0; i < 8; i++) {
                corners[i] = new float[] {(i & 1) == 0 ? originX - grow : originX + dimensionX + grow,
                    (i & 2) == 0 ? originY - grow : originY + dimensionY + grow, (i & 4) == 0 ? originZ - grow : originZ + dimensionZ + grow};
            }
        }

        public void compile(PoseStack.Pose pose, VertexConsumer buffer) {
            for (int face = 0; face < 6; face++) {
                for (int i = 0; i < 8; i++) if ((i >> face / 2 & 1) == face % 2) buffer.addVertex(pose, corners[i][0] / 16, corners[i][1] / 16, corners[i][2] / 16);
            }
        }
    }
}
