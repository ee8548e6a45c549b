// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack: a real matrix stack (JOML) with push/pop/translate/scale/rotate.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poseStack = new ArrayDeque<>();

    public PoseStack() {
        poseStack.addLast(new Pose(new Matrix4f()));
    }

    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }
    public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }
    public void scale(float x, float y, float z) { last().pose.scale(x, y, z); }
    public void mulPose(Quaternionf quaternion) { last().pose.rotate(quaternion); }
    public void pushPose() { poseStack.addLast(new Pose(new Matrix4f(last().pose))); }
    public void popPose() { poseStack.removeLast(); }
    public Pose last() { return poseStack.getLast(); }

    /**
     * This holds only the position matrix; vanilla's Pose also carries a normal matrix that scale
     * and rotation update.
     */
    public record Pose(Matrix4f pose) {}
}
