/*
 * Render layer drawn on top of the eagle. When the eagle's armor stack holds an EagleArmorItem, it
 * copies the parent eagle model's body, neck and head poses into a separate armor model. It then
 * draws that model with the item's entity texture at the eagle's light level.
 */
package com.fentador.peaksandtalons.client;

import com.fentador.peaksandtalons.entity.EagleEntity;
import com.fentador.peaksandtalons.item.EagleArmorItem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

public class EagleArmorLayer extends RenderLayer<EagleEntity, EagleModel> {
  private final EagleArmorModel model;

  public EagleArmorLayer(RenderLayerParent<EagleEntity, EagleModel> parent, EntityModelSet modelSet) {
    super(parent);
    // Baked once per layer instance. This depends on the definition that EagleArmorClient
    // registers under LAYER_LOCATION.
    this.model = new EagleArmorModel(modelSet.bakeLayer(EagleArmorModel.LAYER_LOCATION));
  }

  @Override
  public void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight, EagleEntity eagle, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
    // An empty armor stack, or any item that is not an EagleArmorItem, draws nothing.
    if (!(eagle.getEagleArmor().getItem() instanceof EagleArmorItem armor)) return;
    // Copying the pose every frame is what animates the armor, because the armor model's setupAnim
    // is empty.
    this.model.copyFrom(getParentModel());
    // The overlay uses a white-flash value of 0, so only the eagle's own hurt tint from
    // getOverlayCoords applies.
    this.model.renderToBuffer(poseStack, buffers.getBuffer(RenderType.armorCutoutNoCull(armor.entityTexture())), packedLight, LivingEntityRenderer.getOverlayCoords(eagle, 0.0F));
  }
}
