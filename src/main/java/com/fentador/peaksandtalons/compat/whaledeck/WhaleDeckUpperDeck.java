package com.fentador.peaksandtalons.compat.whaledeck;

import com.fruityspikes.whaleborne.server.entities.HullbackEntity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * The upper deck: the canopy floor on top of the raised hull. Clicks there belong to the whale
 * (its seats and its own uses), not to deck building, so they are passed on to it.
 */
public final class WhaleDeckUpperDeck {

    /** Per player: game time of the last forwarded click, so one click reaches the whale once. */
    private static final Map<UUID, Long> LAST_FORWARD = new ConcurrentHashMap<>();

    private WhaleDeckUpperDeck() {
    }

    /** True when the player stands on the upper deck; deckY is the deck entity's Y (the lower floor). */
    public static boolean onUpperDeck(Player player, double deckY) {
        // Inclusive: a player exactly at deckY + DeckGeometry.H counts as on the upper deck.
        return player.getY() >= deckY + DeckGeometry.H;
    }

    /** Passes a click to the whale's own interaction, as a click on the whale at hitWorld would be. */
    public static void forward(HullbackEntity whale, Player player, InteractionHand hand, Vec3 hitWorld) {
        long now = player.level().getGameTime();
        // put returns the previous time and stores the new one in one step. Two calls at game time
        // 500 pass the first and stop the second.
        Long last = LAST_FORWARD.put(player.getUUID(), now);
        if (last != null && last == now) return;
        // interactAt wants the hit relative to the whale, hence the subtraction. interact runs
        // only when interactAt does not consume the click.
        InteractionResult result = whale.interactAt(player, hitWorld.subtract(whale.position()), hand);
        if (!result.consumesAction()) whale.interact(player, hand);
    }

    @SubscribeEvent
    public static void serverStopped(ServerStoppedEvent event) {
        // Game time restarts with each world, so stale entries could swallow a click in the next
        // one.
        LAST_FORWARD.clear();
    }
}
