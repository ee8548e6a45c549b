/*
 * Client-side tests share one host whose game directory is built before start-up with a plain text
 * file and a soundtrack zip under resourcepacks/. JUnit runs the methods in name order (a_ to h_),
 * and each test relies on state that earlier ones leave behind: music volume, the running ambient
 * stream, the battle signal and the shot_1 screenshots that the panorama test reads. Most checks
 * compare the sound manager's log before and after a block of ticks. Other checks look for config
 * files and screenshots the mod writes under the game directory.
 */
package com.fentador.peaksandtalons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.fentador.peaksandtalons.client.MenuPanorama;
import com.fentador.peaksandtalons.entity.OrdukEntity;
import com.fentador.peaksandtalons.music.MusicEncounters;
import com.fentador.peaksandtalons.music.MusicState;
import com.fentador.peaksandtalons.registry.ModEntities;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.host.Host;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** MUSIC-1..5, MENU-1, MENU-2 and START-4 on the client, with a soundtrack pack in the game dir's resourcepacks/. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class MusicMenuTest {
    /**
     * GAME_DIR must be declared above HOST, because static initializers run in textual order and
     * Host.start needs the finished directory.
     */
    static final Path GAME_DIR = gameDir();
    /**
     * One host serves every test, so a test that fails part-way can leave state that breaks the
     * tests after it.
     */
    static final Host HOST = Host.start(new HashSet<>(Host.STAND_IN_MODS), true, GAME_DIR, 0L);
    static final Minecraft MC = HOST.minecraft;

    /** b.zip is the soundtrack; a.txt (not a zip) sorts first and is passed over. */
    static Path gameDir() {
        try {
            // A fresh temporary directory each run means the config files later asserted to exist
            // cannot be left over from an earlier run.
            Path dir = Files.createTempDirectory("pat-music");
            Path packs = Files.createDirectories(dir.resolve("resourcepacks"));
            // The content is only text, but the name sorts before b.zip, so any scan of
            // resourcepacks/ meets this entry first.
            Files.writeString(packs.resolve("a.txt"), "assets/pat_music/sounds.json");
            // Try-with-resources closes the ZipOutputStream before the directory is returned;
            // closing writes the zip's central directory, without which the archive cannot be read
            // as a pack.
            try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(packs.resolve("b.zip")))) {
                // Each pair is an entry name and its content. sounds.json declares two streamed
                // events, ambient and boss, in the pat_music namespace, and each .ogg entry holds
                // only four bytes.
                for (String[] entry : new String[][] {
                        {"pack.mcmeta", "{\"pack\":{\"pack_format\":34,\"description\":\"Soundtrack\"}}"},
                        {"assets/pat_music/sounds.json", "{\"ambient\":{\"sounds\":[{\"name\":\"pat_music:ambient\",\"stream\":true}]},"
                                + "\"boss\":{\"sounds\":[{\"name\":\"pat_music:boss\",\"stream\":true}]}}"},
                        {"assets/pat_music/sounds/ambient.ogg", "OggS"}, {"assets/pat_music/sounds/boss.ogg", "OggS"}}) {
                    zip.putNextEntry(new ZipEntry(entry[0]));
                    // getBytes uses the platform charset, which is harmless here because every
                    // string is ASCII.
                    zip.write(entry[1].getBytes());
                }
            }
            return dir;
        } catch (Exception e) {
            // The method runs from a static field initializer, so any I/O failure surfaces as an
            // ExceptionInInitializerError and every test in the class fails.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Records the log length first and copies only the entries added by the action; the copy is
     * needed because subList is a view on the live log. Example: with 3 entries before and 2
     * added, it returns the entries at indexes 3 and 4.
     */
    static List<String> soundsDuring(Runnable action) {
        int from = MC.getSoundManager().log().size();
        action.run();
        return new ArrayList<>(MC.getSoundManager().log().subList(from, MC.getSoundManager().log().size()));
    }

    static void clientTicks(int ticks) {
        // Calls MC.tick directly, without HOST.tick; a count of zero or less runs nothing.
        for (int i = 0; i < ticks; i++) MC.tick();
    }

    @Test
    void a_music4_soundtrackPackFirstRunVolumeAndVanillaMuted() throws Exception {
        // The first tick has to happen before the pack registration, the 0.30 music volume and the
        // musicVolumeApplied marker are checked.
        HOST.tick(1);
        assertTrue(MultiPackResourceManager.MOD_PACKS.get(PackType.CLIENT_RESOURCES).stream().anyMatch(p -> p.getId().equals("peaksandtalons_soundtrack")));
        assertEquals(0.30, MC.options.getSoundSourceVolume(SoundSource.MUSIC), 1e-6);
        assertTrue(Files.readString(GAME_DIR.resolve("config/peaksandtalons-client-setup.properties")).contains("musicVolumeApplied=true"));

        // Plays a vanilla music.game instance; the instance not becoming active is how the test
        // shows vanilla music is muted.
        SimpleSoundInstance vanilla = SimpleSoundInstance.forMusic(SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("music.game")));
        MC.getSoundManager().play(vanilla);
        assertFalse(MC.getSoundManager().isActive(vanilla));
    }

    @Test
    void b_music3_ambientPlaysInGameAndNothingAtVolumeZero() {
        List<String> sounds = soundsDuring(() -> HOST.tick(5));
        assertTrue(Files.isRegularFile(GAME_DIR.resolve("config/peaksandtalons-music.properties")));
        // This checks the whole log, not just this test's slice, so an ambient start logged during
        // test a also passes; the slice is only printed on failure.
        assertTrue(MC.getSoundManager().log().contains("started pat_music:ambient"), sounds.toString());

        // With music volume at zero, a resource reload plus five client ticks must log no start of
        // any kind.
        MC.options.getSoundSourceOptionInstance(SoundSource.MUSIC).set(0.0);
        sounds = soundsDuring(() -> {
            MC.reloadResourcePacks();
            clientTicks(5);
        });
        // The volume is put back before the assertion, so later tests run with music audible even
        // if this one fails.
        MC.options.getSoundSourceOptionInstance(SoundSource.MUSIC).set(0.30);
        assertFalse(sounds.stream().anyMatch(s -> s.startsWith("started")), sounds.toString());
    }

    @Test
    void c_music1_ordukTargetingAPlayerIsABattle() throws Exception {
        ServerPlayer player = HOST.player();
        OrdukEntity orduk = ModEntities.ORDUK.get().create(HOST.server.overworld());
        // Orduk spawns 20 blocks along +x; the battle flag follows its target alone, turning on at
        // setTarget(player) and off at setTarget(null).
        orduk.moveTo(player.getX() + 20, player.getY(), player.getZ());
        HOST.server.overworld().addFreshEntity(orduk);
        orduk.setTarget(player);
        assertTrue(MusicEncounters.active(player));
        orduk.setTarget(null);
        assertFalse(MusicEncounters.active(player));
        orduk.discard();

        // A wild eagle that a player hurts fights back, which is a battle too.
        HOST.input(player, "/summon peaksandtalons:eagle " + player.getX() + " " + player.getY() + " " + (player.getZ() + 2), System.out);
        HOST.tick(5);
        HOST.input(player, "attack @e[type=peaksandtalons:eagle,limit=1,sort=nearest]", System.out);
        // Forty ticks give the struck eagle time to hit back. The lowered player health shows it
        // did, and the slice shows boss music starting.
        List<String> sounds = soundsDuring(() -> HOST.tick(40));
        assertTrue(MusicEncounters.active(player));
        assertTrue(sounds.contains("started pat_music:boss"), sounds.toString());
        assertTrue(player.getHealth() < player.getMaxHealth());
        // Cleanup kills every eagle, restores health and runs 200 ticks, so later tests start with
        // no fight in progress.
        HOST.command("/kill @e[type=peaksandtalons:eagle]");
        player.setHealth(player.getMaxHealth());
        HOST.tick(200);
    }

    @Test
    void d_music2_bossInBattleThenBackToAmbientAfter60Ticks() {
        List<String> sounds = soundsDuring(() -> {
            // Feeds the battle signal straight into the client receiver, without the server. Boss
            // music must start within 40 ticks, and ambient must return within the next 80, which
            // is 120 ticks after the signal in all.
            MusicState.receiver.accept(true);
            clientTicks(40);
        });
        assertTrue(sounds.contains("started pat_music:boss"), sounds.toString());
        sounds = soundsDuring(() -> clientTicks(80));
        assertTrue(sounds.contains("started pat_music:ambient"), sounds.toString());
    }

    @Test
    void e_music5_soundEngineReloadRestartsTheStream() {
        List<String> sounds = soundsDuring(() -> {
            MC.reloadResourcePacks();
            clientTicks(2);
        });
        // Exact equality demands one stop and one restart of ambient and nothing else, which
        // relies on test d having left ambient playing.
        assertEquals(List.of("stopped pat_music:ambient", "started pat_music:ambient"), sounds);
    }

    @Test
    void f_menu1_captureSavesSixImagesHidingOrdukOnlyMeanwhile() {
        // This Orduk goes into the client level 3 blocks from the client player. The listener is
        // registered at LOWEST priority with receiveCanceled true, so it still records renders
        // that an earlier listener cancelled.
        OrdukEntity orduk = ModEntities.ORDUK.get().create(MC.level);
        orduk.moveTo(MC.player.getX() + 3, MC.player.getY(), MC.player.getZ());
        MC.level.addEntity(orduk);
        List<Boolean> ordukHidden = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderLivingEvent.Pre.class,
                e -> { if (e.getEntity() == orduk) ordukHidden.add(e.isCanceled()); });

        KeyMapping.click(MenuPanorama.CAPTURE.getKey());
        HOST.tick(1);
        Path shot = GAME_DIR.resolve("config/peaksandtalons/menu_backgrounds/shot_1/screenshots");
        for (int face = 0; face < 6; face++) assertTrue(Files.isRegularFile(shot.resolve("panorama_" + face + ".png")));
        assertTrue(MC.gui.getChat().messages.getLast().getString().startsWith("Menu background shot #1 saved"));
        // Six cancelled renders come from the capture, one per cube face, followed by one ordinary
        // frame in which Orduk is drawn again.
        assertEquals(List.of(true, true, true, true, true, true, false), ordukHidden);
        MC.gameRenderer.renderLevel(net.minecraft.client.DeltaTracker.ONE);
        assertFalse(ordukHidden.getLast());

        // While a screen is open, the capture key must not create shot_2. The screen is closed
        // before the assertion so the next test starts with none.
        MC.setScreen(new Screen(Component.literal("Pause")) {});
        KeyMapping.click(MenuPanorama.CAPTURE.getKey());
        HOST.tick(1);
        MC.setScreen(null);
        assertFalse(Files.exists(shot.getParent().getParent().resolve("shot_2")));
    }

    @Test
    void g_menu2_panoramaDrawsCompleteShotsOnly() throws Exception {
        Path base = GAME_DIR.resolve("config/peaksandtalons/menu_backgrounds");
        // shot_2 gets only face 0, so it is incomplete. backup holds all six faces, but its name
        // does not follow the shot_N pattern.
        Path partial = Files.createDirectories(base.resolve("shot_2/screenshots"));
        Files.copy(base.resolve("shot_1/screenshots/panorama_0.png"), partial.resolve("panorama_0.png"));
        Path other = Files.createDirectories(base.resolve("backup"));
        for (int face = 0; face < 6; face++) Files.copy(base.resolve("shot_1/screenshots/panorama_" + face + ".png"), other.resolve("panorama_" + face + ".png"));

        // What PanoramaRendererMixin calls at the HEAD of PanoramaRenderer.render.
        Thread.sleep(1600);
        // Renders at 854x480; afterwards shot_1's sixth face must be registered as a texture and
        // the incomplete shot_2's first face must not.
        assertTrue(MenuPanorama.render(new GuiGraphics(MC, MC.renderBuffers().bufferSource()), 854, 480, 1.0F, 0.0F));
        assertNotNull(MC.getTextureManager().getTexture(ResourceLocation.parse("peaksandtalons:menu_background/shot_1/panorama_5.png")));
        assertNull(MC.getTextureManager().getTexture(ResourceLocation.parse("peaksandtalons:menu_background/shot_2/panorama_0.png")));
    }

    @Test
    void h_start4_farmAndCharmInitQueuedOnceOffTheClientThread() throws Exception {
        // The handler is found by name through reflection and invoked with a null receiver, which
        // Method.invoke allows only for static methods.
        var handler = Class.forName("com.fentador.peaksandtalons.mixin.FarmAndCharmClientEventsMixin")
                .getDeclaredMethod("peaksandtalons$registerOnClientThread", CallbackInfo.class);
        handler.setAccessible(true);
        var queue = Minecraft.class.getDeclaredField("pendingRunnables");
        queue.setAccessible(true);
        // The true argument makes the CallbackInfo cancellable, so isCancelled can report whether
        // the handler cancelled it.
        CallbackInfo offThread = new CallbackInfo("init", true);
        Thread thread = new Thread(() -> {
            try {
                handler.invoke(null, offThread);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        thread.start();
        // join gives the test thread a happens-before view of whatever the worker thread did to
        // the callback and the queue.
        thread.join();
        assertTrue(offThread.isCancelled());
        // Off the client thread, the handler cancels the call and queues exactly one runnable on
        // Minecraft's private pendingRunnables.
        assertEquals(1, ((Queue<?>) queue.get(MC)).size());

        CallbackInfo onThread = new CallbackInfo("init", true);
        // On the test's own thread, the handler neither cancels the call nor adds to the queue, so
        // the queue stays at 1.
        handler.invoke(null, onThread);
        assertFalse(onThread.isCancelled());
        assertEquals(1, ((Queue<?>) queue.get(MC)).size());
        ((Queue<?>) queue.get(MC)).clear(); // the unwoven shadow init() cannot run here
    }
}
