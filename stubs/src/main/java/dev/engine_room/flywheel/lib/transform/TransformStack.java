// Stand-in for Flywheel's TransformStack: entry point wrapping a PoseStack.
package dev.engine_room.flywheel.lib.transform;

import com.mojang.blaze3d.vertex.PoseStack;

public interface TransformStack {
    static PoseTransformStack of(PoseStack stack) {
        return new PoseTransformStack(stack);
    }
}
