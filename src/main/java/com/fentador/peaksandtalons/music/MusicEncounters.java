/*
 * Works out on the server whether each player is in a battle and sends that flag to their client
 * every 10 ticks. Damage between a player and a hostile mob is recorded in a shared per-player map
 * of mob UUIDs, and each entry expires 200 game ticks after the latest hit. active prunes that
 * map, then looks within 96 blocks for a hostile mob with a live target that is either the player,
 * or anyone if the mob fought the player recently. Entries are dropped on logout, dimension change
 * and respawn, and all of them when the server stops.
 */
package com.fentador.peaksandtalons.music;

import com.fentador.peaksandtalons.entity.EagleEntity;
import com.fentador.peaksandtalons.entity.OrdukEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "peaksandtalons")
public final class MusicEncounters {
	private record Hit(UUID mob, long expires) {
	}

	// per player: hostile mobs that dealt or took damage recently, with the game time the entry expires
	private static final Map<UUID, Map<UUID, Hit>> hits = new HashMap<>();

	/**
	 * Only live Orduks and untamed eagles count, so tamed eagles are never recorded or scanned.
	 */
	private static boolean hostile(Mob mob) {
		return mob.isAlive() && !mob.isRemoved()
				&& (mob instanceof OrdukEntity
						|| (mob instanceof EagleEntity eagle && !eagle.isTame()));
	}

	static void recordHit(ServerPlayer player, Mob mob) {
		if (!hostile(mob)) {
			return;
		}

		// A new hit from the same mob replaces its entry and restarts the window: a hit at game
		// time 1000 keeps the mob recent through 1200, and it is pruned at 1201.
		hits.computeIfAbsent(player.getUUID(), ignored -> new HashMap<>())
				.put(mob.getUUID(), new Hit(mob.getUUID(), player.serverLevel().getGameTime() + 200));
	}

	@SubscribeEvent
	public static void damage(LivingDamageEvent.Post event) {
		if (event.getNewDamage() <= 0) {
			return;
		}

		// Hits in both directions count, and getEntity is the causing entity, so a player's arrow
		// records its shooter.
		if (event.getEntity() instanceof Mob mob && event.getSource().getEntity() instanceof ServerPlayer player) {
			recordHit(player, mob);
		}

		if (event.getEntity() instanceof ServerPlayer player && event.getSource().getEntity() instanceof Mob mob) {
			recordHit(player, mob);
		}
	}

	public static boolean active(ServerPlayer player) {
		if (!player.isAlive() || player.isSpectator() || player.hasDisconnected()) {
			return false;
		}

		long now = player.serverLevel().getGameTime();
		Map<UUID, Hit> recent = hits.get(player.getUUID());

		if (recent != null) {
			recent.values().removeIf(hit -> hit.expires() < now);

			if (recent.isEmpty()) {
				hits.remove(player.getUUID());
			}
		}

		for (Mob mob : player.serverLevel().getEntitiesOfClass(
				Mob.class,
				player.getBoundingBox().inflate(96),
				MusicEncounters::hostile)) {
			LivingEntity target = mob.getTarget();

			// The recent case covers a mob that traded hits with the player and then switched to
			// another target.
			if (target != null && target.isAlive()
					&& (target == player || (recent != null && recent.containsKey(mob.getUUID())))) {
				return true;
			}
		}

		return false;
	}

	@SubscribeEvent
	public static void tick(PlayerTickEvent.Post event) {
		// The client's 60-tick lease outlasts this 10-tick interval, and clients without the
		// optional channel are skipped.
		if (event.getEntity() instanceof ServerPlayer player
				&& player.tickCount % 10 == 0
				&& player.connection.hasChannel(MusicState.TYPE)) {
			PacketDistributor.sendToPlayer(player, new MusicState(active(player)));
		}
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
		hits.remove(event.getEntity().getUUID());
	}

	@SubscribeEvent
	public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		// Sends false at once so the client doesn't wait out its lease.
		hits.remove(event.getEntity().getUUID());

		if (event.getEntity() instanceof ServerPlayer player && player.connection.hasChannel(MusicState.TYPE)) {
			PacketDistributor.sendToPlayer(player, new MusicState(false));
		}
	}

	@SubscribeEvent
	public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
		hits.remove(event.getEntity().getUUID());
	}

	@SubscribeEvent
	public static void stopped(ServerStoppedEvent event) {
		hits.clear();
	}
}
