/*
 * Draws the eagle with EagleModel baked from its registered layer, one fixed texture and a
 * 0.6-block shadow, with EagleArmorLayer stacked on top for worn armor.
 */
package com.fentador.peaksandtalons.client;

import com.fentador.peaksandtalons.PeaksAndTalons;
import com.fentador.peaksandtalons.entity.EagleEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class EagleRenderer extends MobRenderer<EagleEntity, EagleModel> {
  private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(PeaksAndTalons.MOD_ID, "textures/entity/eagle.png");

  public EagleRenderer(EntityRendererProvider.Context context) {
    super(context, new EagleModel(context.bakeLayer(EagleModel.LAYER_LOCATION)), 0.6F);
    // Layers added here render after the base model, in the order they are added.
    addLayer(new EagleArmorLayer(this, context.getModelSet()));
  }

  @Override
  public ResourceLocation getTextureLocation(EagleEntity eagle) {
    return TEXTURE;
  }
}
