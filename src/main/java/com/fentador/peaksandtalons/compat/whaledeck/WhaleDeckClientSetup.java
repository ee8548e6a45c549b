/*
 * Hooks the deck entity into client rendering: Create's contraption renderer draws it, and a
 * Flywheel visualizer backs it with a ContraptionVisual.
 */
package com.fentador.peaksandtalons.compat.whaledeck;

import com.simibubi.create.content.contraptions.render.ContraptionEntityRenderer;
import com.simibubi.create.content.contraptions.render.ContraptionVisual;

import dev.engine_room.flywheel.lib.visualization.SimpleEntityVisualizer;

import net.neoforged.neoforge.client.event.EntityRenderersEvent;

final class WhaleDeckClientSetup {
	private WhaleDeckClientSetup() {}

	static void renderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(WhaleDeck.DECK_ENTITY, ContraptionEntityRenderer::new);
	}

	/**
	 * Must run after DECK_ENTITY is registered, since the builder is keyed on that type.
	 */
	static void visuals() {
		// Flywheel visual for the deck; the vanilla renderer keeps running too
		SimpleEntityVisualizer.builder(WhaleDeck.DECK_ENTITY)
			.factory((ctx, entity, t) -> new ContraptionVisual<>(ctx, entity, t))
			.neverSkipVanillaRender()
			.apply();
	}
}
