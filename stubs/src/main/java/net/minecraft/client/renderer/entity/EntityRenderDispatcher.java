// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher: renderers per entity type; render() dispatches to them.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    public Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();
    private final EntityModelSet entityModels;

    public EntityRenderDispatcher(EntityModelSet entityModels) {
        this.entityModels = entityModels;
    }

    /**
     * Minecraft's render returns void and also draws fire, shadow and debug hitbox; this one draws
     * only the renderer and reports whether one was found.
     */
    @SuppressWarnings("unchecked")
    public <E extends Entity> boolean render(E entity, double x, double y, double z, float rotationYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = (EntityRenderer<? super E>) renderers.get(entity.getType());
        if (renderer == null) return false;
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.render(entity, rotationYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.popPose();
        return true;
    }

    public void onResourceManagerReload(ResourceManager resourceManager) {
        renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(entityModels));
    }
}
