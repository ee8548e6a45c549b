/*
 * Draws Orduk with OrdukModel baked from its registered layer and one fixed texture, casting a
 * wide 1.6-block shadow to suit its large body.
 */
package com.fentador.peaksandtalons.client;

import com.fentador.peaksandtalons.entity.OrdukEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class OrdukRenderer extends MobRenderer<OrdukEntity, OrdukModel> {
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("peaksandtalons", "textures/entity/orduk.png");

	public OrdukRenderer(EntityRendererProvider.Context context) {
		super(context, new OrdukModel(context.bakeLayer(OrdukModel.LAYER_LOCATION)), 1.6F);
	}

	@Override
	public ResourceLocation getTextureLocation(OrdukEntity entity) {
		// Every Orduk shares this texture whatever its state.
		return TEXTURE;
	}
}
