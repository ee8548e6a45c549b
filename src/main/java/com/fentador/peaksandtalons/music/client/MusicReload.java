package com.fentador.peaksandtalons.music.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.sound.SoundEngineLoadEvent;

/** Tells MusicPlayback to restart its stream after the sound engine has loaded. */
@EventBusSubscriber(modid = "peaksandtalons", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class MusicReload {
	/**
	 * This only sets a flag; MusicPlayback restarts its stream on its next client tick.
	 */
	@SubscribeEvent
	public static void loaded(SoundEngineLoadEvent event) {
		MusicPlayback.reloaded();
	}
}
