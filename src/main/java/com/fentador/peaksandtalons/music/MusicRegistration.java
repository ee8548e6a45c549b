/*
 * Registers the two pat_music sound events and the client-bound music_state payload, whose handler
 * passes the battle flag to MusicState.receiver.
 */
package com.fentador.peaksandtalons.music;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "peaksandtalons", bus = EventBusSubscriber.Bus.MOD)
public final class MusicRegistration {
	public static final ResourceLocation AMBIENT =
			ResourceLocation.fromNamespaceAndPath("pat_music", "ambient");
	public static final ResourceLocation BOSS =
			ResourceLocation.fromNamespaceAndPath("pat_music", "boss");

	@SubscribeEvent
	public static void sounds(RegisterEvent event) {
		event.register(Registries.SOUND_EVENT, helper -> {
			helper.register(AMBIENT, SoundEvent.createVariableRangeEvent(AMBIENT));
			helper.register(BOSS, SoundEvent.createVariableRangeEvent(BOSS));
		});
	}

	@SubscribeEvent
	public static void network(RegisterPayloadHandlersEvent event) {
		// Version "1" with optional() lets peers that lack this channel still connect, which is
		// why the server checks hasChannel before sending.
		event.registrar("1")
				.optional()
				.playToClient(MusicState.TYPE, MusicState.CODEC, (payload, context) ->
						MusicState.receiver.accept(payload.battle()));
	}
}
