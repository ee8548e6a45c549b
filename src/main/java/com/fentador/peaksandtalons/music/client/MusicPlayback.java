/*
 * Plays the in-game soundtrack on the client, one stream at a time. Each client tick passes update
 * the player's alive state and a battle flag that server packets keep alive for 60 ticks. update
 * rereads the config, asks MusicPolicy for a track, silences vanilla music while the soundtrack
 * plays, fades out on a track change and pauses between plays. A stream that never starts or ends
 * too early sets failed, which hands music back to vanilla until enabled changes or the sound
 * engine reloads.
 */
package com.fentador.peaksandtalons.music.client;

import com.fentador.peaksandtalons.music.MusicPolicy;
import com.fentador.peaksandtalons.music.MusicState;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;

@EventBusSubscriber(modid = "peaksandtalons", value = Dist.CLIENT)
public final class MusicPlayback {
	static boolean automatic = true;

	private static MusicStream stream;
	private static boolean enabled = true;
	private static boolean battle;
	private static boolean suppress;
	private static boolean failed;
	/**
	 * Ticks left before the server's battle flag lapses back to false.
	 */
	private static int lease;
	private static int ticks;
	/**
	 * gap counts update calls before the next stream may start.
	 */
	private static int gap;
	/**
	 * Update calls since the current stream was created.
	 */
	private static int age;
	/**
	 * Pause in ticks, where 1200 is 60 seconds at 20 ticks per second.
	 */
	private static int ambientGap = 1200;
	private static volatile boolean reloadPending;

	static void reloaded() {
		reloadPending = true;
	}

	@SubscribeEvent
	public static void started(net.neoforged.neoforge.client.event.sound.PlayStreamingSourceEvent e) {
		// Marks a start only once the channel is really playing, and update treats a stream still
		// unstarted after 100 updates as failed.
		if (e.getSound() instanceof MusicStream own && e.getChannel().playing()) {
			own.started = true;
		}
	}

	private static MusicPolicy.Track previous = MusicPolicy.Track.NONE;

	static {
		MusicState.receiver = value -> {
			battle = value;
			// Each packet renews the flag for 60 ticks, which spans six of the server's 10-tick
			// sends.
			lease = 60;
		};
	}

	@SubscribeEvent
	public static void tick(ClientTickEvent.Post e) {
		if (!automatic) {
			return;
		}

		Minecraft mc = Minecraft.getInstance();
		if (lease > 0) {
			lease--;
		} else {
			battle = false;
		}

		update(mc.level != null
				&& mc.player != null
				&& mc.player.isAlive()
				&& !mc.player.isSpectator(), battle);
	}

	@SubscribeEvent
	public static void logout(ClientPlayerNetworkEvent.LoggingOut e) {
		battle = false;
		lease = 0;
		stop();
		// Cleared so that vanilla music isn't blocked before the next world's first update.
		suppress = false;
		gap = 0;
	}

	@SubscribeEvent
	public static void blockVanilla(PlaySoundEvent e) {
		SoundInstance s = e.getOriginalSound();
		if (suppress
				&& s.getSource() == SoundSource.MUSIC
				&& s.getLocation().getNamespace().equals("minecraft")) {
			e.setSound(null);
		}
	}

	private static void config() {
		Path file = FMLPaths.CONFIGDIR.get().resolve("peaksandtalons-music.properties");
		try {
			if (!Files.exists(file)) {
				Files.createDirectories(file.getParent());
				Files.writeString(file, """
						# Optional Playtest11 soundtrack; remove resource pack for vanilla fallback.
						enabled=true
						ambientPauseSeconds=60
						""");
			}

			Properties p = new Properties();
			try (InputStream in = Files.newInputStream(file)) {
				p.load(in);
			}

			boolean next = Boolean.parseBoolean(p.getProperty("enabled", "true"));
			// Changing enabled clears failed, so toggling it retries after a failure.
			if (next != enabled) {
				failed = false;
			}
			enabled = next;

			// Seconds become ticks clamped to 20..12000, so 90 gives 1800 and 0 gives 20. Any read
			// or parse error lands in the catch and disables the soundtrack.
			ambientGap = Math.max(
					20,
					Math.min(12000, Integer.parseInt(p.getProperty("ambientPauseSeconds", "60")) * 20));
		} catch (Exception ignored) {
			enabled = false;
		}
	}

	public static boolean packPresent() {
		Minecraft mc = Minecraft.getInstance();

		for (String name : new String[] { "ambient", "boss" }) {
			if (mc.getResourceManager().getResource(
					ResourceLocation.fromNamespaceAndPath("pat_music", "sounds/" + name + ".ogg")).isEmpty()) {
				return false;
			}

			WeighedSoundEvents sound = mc.getSoundManager().getSoundEvent(
					ResourceLocation.fromNamespaceAndPath("pat_music", name));

			if (sound == null || sound.getWeight() == 0) {
				return false;
			}
		}

		return true;
	}

	static void update(boolean alive, boolean inBattle) {
		Minecraft mc = Minecraft.getInstance();

		if (reloadPending) {
			reloadPending = false;
			failed = false;
			stop();
			gap = 0;
		}

		// Runs config on the first call and on every 20th call after it, so file edits take effect
		// within a second.
		if (ticks++ % 20 == 0) {
			config();
		}

		boolean ready = enabled && !failed && packPresent();
		MusicPolicy.Track wanted = MusicPolicy.desired(ready, ready, alive, inBattle);
		// A track change drops any pending pause so the new track starts without delay.
		if (wanted != previous) {
			gap = 0;
			previous = wanted;
		}

		boolean replacing = wanted != MusicPolicy.Track.NONE;
		// stop vanilla music once when the soundtrack takes over
		if (replacing && !suppress) {
			// Vanilla music is stopped only on the transition into replacing, and blockVanilla
			// keeps it off after that.
			mc.getMusicManager().stopPlaying();
		}
		suppress = replacing;

		if (!replacing) {
			stop();
			gap = 0;
			return;
		}

		String name = wanted == MusicPolicy.Track.BOSS ? "boss" : "ambient";
		if (stream != null) {
			age++;
			if (age > 100 && !stream.started) {
				stop();
				failed = true;
				suppress = false;
				return;
			}

			if (!stream.name.equals(name)) {
				// MusicStream then fades 0.05 per tick and stops itself about 20 ticks later from
				// full volume. The isStopped branch clears it, and a stream of the new track
				// starts in the same call.
				stream.fading = true;
			}

			// a stream that faded out stops itself; the next one starts right away
			if (stream.isStopped()) {
				stop();
				gap = 0;
			} else if (age > 40 && !mc.getSoundManager().isActive(stream)) {
				boolean changing = stream.fading;
				stop();
				if (age < 60 && !changing) {
					failed = true;
					suppress = false;
					return;
				}
				gap = changing ? 0 : (name.equals("ambient") ? ambientGap : 20);
			}
		}

		if (stream == null
				&& gap-- <= 0
				&& mc.options.getSoundSourceVolume(SoundSource.MUSIC) > 0F) {
			stream = new MusicStream(name);
			age = 0;
			mc.getSoundManager().play(stream);
		}
	}

	private static void stop() {
		if (stream != null) {
			Minecraft.getInstance().getSoundManager().stop(stream);
			stream = null;
		}
	}

	static boolean playing(String name) {
		return stream != null
				&& stream.name.equals(name)
				&& Minecraft.getInstance().getSoundManager().isActive(stream);
	}

	static int activeCount() {
		return stream != null && Minecraft.getInstance().getSoundManager().isActive(stream) ? 1 : 0;
	}

	/** Music stream that fades in, and fades out and stops once {@code fading} is set. */
	static final class MusicStream extends AbstractTickableSoundInstance {
		final String name;
		boolean fading;
		volatile boolean started;

		MusicStream(String name) {
			super(SoundEvent.createVariableRangeEvent(
					ResourceLocation.fromNamespaceAndPath("pat_music", name)),
					SoundSource.MUSIC,
					RandomSource.create());
			this.name = name;
			relative = true;
			attenuation = Attenuation.NONE;
			looping = false;
			// Starts near silent and rises 0.05 per tick, reaching full volume in about 20 ticks.
			volume = 0.01F;
		}

		@Override
		public void tick() {
			if (fading) {
				volume = Math.max(0F, volume - 0.05F);
				if (volume <= 0F) {
					stop();
				}
			} else {
				volume = Math.min(1F, volume + 0.05F);
			}
		}
	}
}
