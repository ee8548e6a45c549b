/*
 * Client-only mod-bus subscriber. It registers the eagle armor mesh under
 * EagleArmorModel.LAYER_LOCATION, so that EagleArmorLayer can later bake that layer from the
 * entity model set.
 */
package com.fentador.peaksandtalons.client;

import com.fentador.peaksandtalons.PeaksAndTalons;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = PeaksAndTalons.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class EagleArmorClient {
  private EagleArmorClient() {}

  @SubscribeEvent
  public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
    // The registered supplier is EagleArmorModel.createBodyLayer. The layer location it is keyed
    // by must match the one EagleArmorLayer bakes.
    event.registerLayerDefinition(EagleArmorModel.LAYER_LOCATION, EagleArmorModel::createBodyLayer);
  }
}
