// Stand-in for Flywheel's PoseTransformStack: centre / rotate / uncentre applied to a PoseStack.
package dev.engine_room.flywheel.lib.transform;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.core.Direction;

import org.joml.Quaternionf;

public final class PoseTransformStack implements TransformStack {
    private final PoseStack stack;

    public PoseTransformStack(PoseStack stack) {
        this.stack = stack;
    }

    public PoseTransformStack center() {
        stack.translate(0.5f, 0.5f, 0.5f);
        return this;
    }

    public PoseTransformStack uncenter() {
        stack.translate(-0.5f, -0.5f, -0.5f);
        return this;
    }

    public PoseTransformStack rotateDegrees(float degrees, Direction.Axis axis) {
        float rad = (float) Math.toRadians(degrees);
        Quaternionf q = switch (axis) {
            case X -> new Quaternionf().rotationX(rad);
            case Y -> new Quaternionf().rotationY(rad);
            case Z -> new Quaternionf().rotationZ(rad);
        };
        stack.mulPose(q);
        return this;
    }
}
