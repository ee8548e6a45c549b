// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer: the vertex sink models draw into (positions only; counted, not rasterised).
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f v = pose.pose().transformPosition(x, y, z, new Vector3f());
        return addVertex(v.x(), v.y(), v.z());
    }
}
