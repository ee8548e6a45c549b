// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer: posts RenderLivingEvent, animates the model, draws it and its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    /**
     * shadowRadius is dropped here; Minecraft keeps it as the shadow size.
     */
    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }
    @Override public M getModel() { return model; }

    @Override
    public void render(T entity, float entityYaw, float pt, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<T, M>(entity, this, pt, poseStack, buffer, packedLight)).isCanceled()) return;
        poseStack.pushPose();
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        // Unlike Minecraft, no body-yaw rotation, death tilt or per-entity scale precedes this.
        poseStack.translate(0.0F, -1.501F, 0.0F);
        float netHeadYaw = Mth.lerp(pt, entity.yHeadRotO, entity.yHeadRot) - Mth.lerp(pt, entity.yBodyRotO, entity.yBodyRot);
        float headPitch = Mth.lerp(pt, entity.xRotO, entity.getXRot());
        boolean walking = !entity.isPassenger() && entity.isAlive();
        float swingAmount = walking ? Math.min(1.0F, entity.walkAnimation.speed(pt)) : 0.0F;
        float swing = walking ? entity.walkAnimation.position(pt) : 0.0F;
        float age = entity.tickCount + pt;
        model.setupAnim(entity, swing, swingAmount, age, netHeadYaw, headPitch);
        // An invisible entity is never drawn here; Minecraft may still draw it translucent when
        // the viewer can see it.
        if (!entity.isInvisible()) {
            model.renderToBuffer(poseStack, buffer.getBuffer(model.renderType(getTextureLocation(entity))), packedLight, getOverlayCoords(entity, 0.0F));
        }
        if (!entity.isSpectator()) for (RenderLayer<T, M> l : layers) l.render(poseStack, buffer, packedLight, entity, swing, swingAmount, pt, age, netHeadYaw, headPitch);
        poseStack.popPose();
        NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post<T, M>(entity, this, pt, poseStack, buffer, packedLight));
    }

    /** OverlayTexture.pack(u, hurt ? 3 : 10). */
    public static int getOverlayCoords(LivingEntity livingEntity, float u) {
        return (int) (u * 15.0F) | (livingEntity.hurtTime > 0 || livingEntity.deathTime > 0 ? 3 : 10) << 16;
    }
}
