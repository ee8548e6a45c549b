// Stand-in for Flywheel's TransformStack: wraps a PoseStack; centre / rotate / uncentre are no-ops (nothing is drawn).
package dev.engine_room.flywheel.lib.transform;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.core.Direction;

public interface TransformStack {
    /**
     * The PoseStack is ignored here. Flywheel applies each transform to it.
     */
    static TransformStack of(PoseStack stack) { return new TransformStack() {}; }
    default TransformStack center() { return this; }
    default TransformStack uncenter() { return this; }
    default TransformStack rotateDegrees(float degrees, Direction.Axis axis) { return this; }
}
