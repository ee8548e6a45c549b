package com.fentador.peaksandtalons.music.client;

import com.fentador.peaksandtalons.music.MusicRegistration;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.FilePackResources;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.sounds.SoundSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.slf4j.Logger;

/** Client-side soundtrack setup and menu music:
 *
 *  - {@link Packs#addSoundtrack} - registers the soundtrack pack found in
 *    {@code resourcepacks/} as an always-on, top-of-stack built-in pack.
 *  - {@link #blockVanillaMusic} - suppresses vanilla music.
 *  - {@link #tick} - plays {@code pat_music:ambient} while no level is loaded.
 *    In-game music is handled by {@link MusicPlayback}.
 *  - {@link #applyFirstRunVolume} - sets Music volume to 30% once, tracked by
 *    a marker file in the config dir (deleting it resets this).
 *
 *  The soundtrack is the first entry in {@code resourcepacks/} (sorted by
 *  name), directory or zip, that contains {@code assets/pat_music/sounds.json}. */
@EventBusSubscriber(modid = "peaksandtalons", value = Dist.CLIENT)
public final class MenuMusic {
	static final Logger LOG = LogUtils.getLogger();
	static final double FIRST_RUN_VOLUME = 0.30D;
	static final String PACK_ID = "peaksandtalons_soundtrack";

	private static SoundInstance menuStream;
	private static boolean volumeChecked;
	private static int retryDelay;

	@EventBusSubscriber(modid = "peaksandtalons", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
	public static final class Packs {
		private Packs() {
		}

		@SubscribeEvent
		public static void addSoundtrack(AddPackFindersEvent event) {
			// Only the client resource stack gets the soundtrack pack.
			if (event.getPackType() != PackType.CLIENT_RESOURCES) {
				return;
			}

			//force-enables the soundtrack at the top of the stack so it wins over other resource packs
			event.addRepositorySource(consumer -> {
				// The lookup runs when the repository is scanned, not when the finder is
				// registered.
				Path source = findSoundtrack();
				if (source == null) {
					LOG.warn("Peaks & Talons soundtrack pack not found in resourcepacks/; menu and in-game music will be silent.");
					return;
				}

				PackLocationInfo info = new PackLocationInfo(
						PACK_ID,
						Component.literal("Peaks & Talons Soundtrack"),
						PackSource.BUILT_IN,
						Optional.empty());
				// PackSelectionConfig(required, TOP, not fixed) keeps the pack always enabled and
				// placed above other resource packs.
				Pack pack = Pack.readMetaAndCreate(
						info,
						Files.isDirectory(source)
								? new PathPackResources.PathResourcesSupplier(source)
								: new FilePackResources.FileResourcesSupplier(source),
						PackType.CLIENT_RESOURCES,
						new PackSelectionConfig(true, Pack.Position.TOP, false));
				// Null means the pack metadata couldn't be read; in that case nothing is added.
				if (pack != null) {
					consumer.accept(pack);
					LOG.info("Peaks & Talons soundtrack always on, from {}", source.getFileName());
				}
			});
		}
	}

	static Path findSoundtrack() {
		Path root = FMLPaths.GAMEDIR.get().resolve("resourcepacks");
		if (!Files.isDirectory(root)) {
			return null;
		}

		try (Stream<Path> list = Files.list(root)) {
			// Sorting by path keeps the choice stable when several packs qualify.
			return list.sorted().filter(MenuMusic::isSoundtrack).findFirst().orElse(null);
		} catch (Exception e) {
			LOG.warn("Could not scan resourcepacks/ for the soundtrack", e);
			return null;
		}
	}

	/**
	 * Any I/O or zip error counts as "not a soundtrack" instead of aborting the whole scan.
	 */
	static boolean isSoundtrack(Path p) {
		try {
			if (Files.isDirectory(p)) {
				return Files.isRegularFile(p.resolve("assets/pat_music/sounds.json"));
			}
			if (!p.getFileName().toString().toLowerCase().endsWith(".zip")) {
				return false;
			}

			try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(p.toFile())) {
				return zip.getEntry("assets/pat_music/sounds.json") != null;
			}
		} catch (Exception ignored) {
			return false;
		}
	}

	/**
	 * HIGHEST priority, so vanilla music is cleared before other listeners run.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void blockVanillaMusic(PlaySoundEvent event) {
		SoundInstance sound = event.getOriginalSound();
		if (sound != null
				&& sound.getSource() == SoundSource.MUSIC
				&& "minecraft".equals(sound.getLocation().getNamespace())) {
			//silences every vanilla music track
			event.setSound(null);
		}
	}

	@SubscribeEvent
	public static void tick(ClientTickEvent.Post event) {
		Minecraft mc = Minecraft.getInstance();

		if (!volumeChecked) {
			volumeChecked = true;
			applyFirstRunVolume(mc);
		}

		//in-game music is handled by MusicPlayback, this only covers
		// the menus shown while no level is loaded
		if (mc.level != null) {
			stopMenuMusic(mc);
			return;
		}

		// A stream that is still active is left alone; it loops until a level loads.
		if (menuStream != null && mc.getSoundManager().isActive(menuStream)) {
			return;
		}

		// Wait 40 ticks (2 seconds) between start attempts or silent checks, so a stream that
		// fails to start isn't replayed every tick.
		if (retryDelay > 0) {
			retryDelay--;
			return;
		}
		// Drops a finished instance before a new one is made.
		menuStream = null;

		if (mc.options.getSoundSourceVolume(SoundSource.MUSIC) <= 0F || !MusicPlayback.packPresent()) {
			//music volume off, or no soundtrack installed, leave the menu silent
			retryDelay = 40;
			return;
		}

		menuStream = new SimpleSoundInstance(
				MusicRegistration.AMBIENT,
				SoundSource.MUSIC,
				1.0F,
				1.0F,
				net.minecraft.util.RandomSource.create(),
				true,
				0,
				SoundInstance.Attenuation.NONE,
				0.0D,
				0.0D,
				0.0D,
				true);
		mc.getSoundManager().play(menuStream);
		retryDelay = 40;
	}

	static void stopMenuMusic(Minecraft mc) {
		if (menuStream != null) {
			mc.getSoundManager().stop(menuStream);
			menuStream = null;
		}
		// Reset so menu music can start on the first tick after leaving a level.
		retryDelay = 0;
	}

	//runs once ever per client install - tracked by a marker file, so
	//deleting it in config/ re-applies the 30% default on the next launch
	static void applyFirstRunVolume(Minecraft mc) {
		Path marker = FMLPaths.CONFIGDIR.get().resolve("peaksandtalons-client-setup.properties");
		try {
			Properties p = new Properties();
			if (Files.exists(marker)) {
				try (InputStream in = Files.newInputStream(marker)) {
					p.load(in);
				}
			}
			if (Boolean.parseBoolean(p.getProperty("musicVolumeApplied", "false"))) {
				return;
			}

			// The option is set and saved before the marker is written. If either step throws, the
			// marker stays unset and this runs again on the next launch.
			mc.options.getSoundSourceOptionInstance(SoundSource.MUSIC).set(FIRST_RUN_VOLUME);
			mc.options.save();

			p.setProperty("musicVolumeApplied", "true");
			Files.createDirectories(marker.getParent());
			try (OutputStream out = Files.newOutputStream(marker)) {
				p.store(out, "Peaks & Talons one-time client setup. Delete this file to reset music volume to 30% on next launch.");
			}
			LOG.info("Music volume set to 30% for first launch");
		} catch (Exception e) {
			LOG.warn("Could not apply first-launch music volume", e);
		}
	}

	private MenuMusic() {
	}
}
