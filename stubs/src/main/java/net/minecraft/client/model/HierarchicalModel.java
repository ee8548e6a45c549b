// Stand-in for Minecraft's net.minecraft.client.model.HierarchicalModel: a model drawn from one root ModelPart tree.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/**
 * Renders by drawing the single root() part tree.
 */
public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root().render(poseStack, buffer, packedLight, packedOverlay, color);
    }

    public abstract ModelPart root();
}
