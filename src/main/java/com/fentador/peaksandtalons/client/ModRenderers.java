/*
 * Hooks into the client's mod event bus to register what entity rendering needs: the part trees
 * for Orduk and the eagle, then a renderer for each entity type. The layer definitions must be
 * registered so that the bakeLayer calls in the renderer constructors can find them. The coach
 * gets no class of its own; an anonymous humanoid renderer reuses the stock player model and swaps
 * in a fixed texture.
 */
package com.fentador.peaksandtalons.client;

import com.fentador.peaksandtalons.PeaksAndTalons;
import com.fentador.peaksandtalons.greeter.CoachEntity;
import com.fentador.peaksandtalons.greeter.Greeter;
import com.fentador.peaksandtalons.registry.ModEntities;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Models and renderers for the mod's creatures: Orduk, the eagle (with its armor layer) and the coach. */
@EventBusSubscriber(modid = PeaksAndTalons.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ModRenderers {
  private static final ResourceLocation COACH_TEXTURE = ResourceLocation.fromNamespaceAndPath(PeaksAndTalons.MOD_ID, "textures/entity/coach.png");

  private ModRenderers() {}

  @SubscribeEvent
  public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
    event.registerLayerDefinition(OrdukModel.LAYER_LOCATION, OrdukModel::createBodyLayer);
    event.registerLayerDefinition(EagleModel.LAYER_LOCATION, EagleModel::createBodyLayer);
  }

  @SubscribeEvent
  public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
    event.registerEntityRenderer(ModEntities.ORDUK.get(), OrdukRenderer::new);
    event.registerEntityRenderer(ModEntities.EAGLE.get(), EagleRenderer::new);
    // false is the player model's slim flag, so the coach uses the wide-arm layout; 0.5 is the
    // shadow radius.
    event.registerEntityRenderer(Greeter.COACH_TYPE, context -> new HumanoidMobRenderer<CoachEntity, PlayerModel<CoachEntity>>(
        context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.5F) {
      @Override
      public ResourceLocation getTextureLocation(CoachEntity coach) {
        return COACH_TEXTURE;
      }
    });
  }
}
