/*
 * Keeps the client's copy of each whale deck in step with the server and routes left-clicks on a
 * deck back to it. Block changes arrive as packets and are written straight into the local
 * contraption, while raise packets add or remove whale ids in the shared RAISED_CLIENT set. That
 * set is pruned when an entity leaves the client level and emptied on logout. Attacks are ray-cast
 * against nearby decks, and the closest hit becomes a break request instead of a vanilla attack.
 */
package com.fentador.peaksandtalons.compat.whaledeck;

import com.simibubi.create.content.contraptions.ContraptionHandlerClient;

import net.createmod.catnip.data.Couple;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client side of deck editing: applies synced deck block changes, tracks
 * which whales are raised, and turns attacks aimed at a deck into break
 * requests for the server.
 */
public final class WhaleDeckClientHooks {
	private WhaleDeckClientHooks() {}

	static void onDeckBlock(WhaleDeckNet.DeckBlock packet) {
		ClientLevel level = Minecraft.getInstance().level;
		if (level == null) return;
		// Packets for an entity not loaded here, or whose contraption is not built yet, are
		// dropped rather than queued.
		if (!(level.getEntity(packet.entityId()) instanceof WhaleDeckEntity deckEntity)
			|| deckEntity.getContraption() == null) return;
		WhaleDeckContraption deck = deckEntity.deck();
		// A negative state id stands for removal; any other id is decoded with Block.stateById and
		// placed together with its NBT.
		if (packet.stateId() < 0) {
			deck.removeBlock(packet.local());
		} else {
			deck.putBlock(packet.local(), Block.stateById(packet.stateId()), packet.nbt());
		}
		deckEntity.clientDirty = true;
	}

	static void onRaised(WhaleDeckNet.WhaleRaised packet) {
		if (packet.raised()) WhaleDeckLayouts.RAISED_CLIENT.add(packet.whaleId());
		else WhaleDeckLayouts.RAISED_CLIENT.remove(packet.whaleId());
	}

	@SubscribeEvent
	public static void onAttack(InputEvent.InteractionKeyMappingTriggered event) {
		if (!event.isAttack()) return;
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;
		if (player == null || mc.level == null || player.isSpectator()) return;

		// find the nearest deck block under the crosshair ray that is closer
		// than whatever vanilla hit
		Couple<Vec3> ray = ContraptionHandlerClient.getRayInputs(player);
		Vec3 from = ray.getFirst();
		Vec3 to = ray.getSecond();
		// A miss counts as infinitely far, so any deck hit along the ray wins.
		double vanillaDist = mc.hitResult != null && mc.hitResult.getType() != HitResult.Type.MISS
			? mc.hitResult.getLocation().distanceTo(from) : Double.MAX_VALUE;

		WhaleDeckEntity best = null;
		BlockPos bestPos = null;
		// Starting from the vanilla distance means a deck block only wins if it is nearer than the
		// block or entity vanilla already targets.
		double bestDist = vanillaDist;
		for (WhaleDeckEntity deck : mc.level.getEntitiesOfClass(WhaleDeckEntity.class,
			player.getBoundingBox().inflate(16))) {
			if (deck.getContraption() == null) continue;
			BlockHitResult hit = ContraptionHandlerClient.rayTraceContraption(from, to, deck);
			if (hit == null) continue;
			// The hit comes back in deck-local space, so it is mapped to world space before
			// distances are compared; bestPos stays local, matching what the server's DeckBreak
			// handler looks up.
			double distance = deck.toGlobalVector(hit.getLocation(), 1).distanceTo(from);
			if (distance < bestDist) {
				bestDist = distance;
				best = deck;
				bestPos = hit.getBlockPos();
			}
		}
		if (best == null) return;
		PacketDistributor.sendToServer(new WhaleDeckNet.DeckBreak(best.getId(), bestPos));
		// Cancelling keeps vanilla from also attacking whatever lies behind the deck, while the
		// swing keeps the arm animation.
		event.setCanceled(true);
		event.setSwingHand(true);
	}

	@SubscribeEvent
	public static void onLeave(EntityLeaveLevelEvent event) {
		if (event.getLevel().isClientSide())
			WhaleDeckLayouts.RAISED_CLIENT.remove(event.getEntity().getId());
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
		WhaleDeckLayouts.RAISED_CLIENT.clear();
	}
}
