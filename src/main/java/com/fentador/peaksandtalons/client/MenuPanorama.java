package com.fentador.peaksandtalons.client;

import com.fentador.peaksandtalons.entity.OrdukEntity;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.CubeMap;
import net.minecraft.client.renderer.PanoramaRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;

import org.slf4j.Logger;

/**
 * Draws the menu background from our own 360° shots in
 * {@code config/peaksandtalons/menu_backgrounds/shot_N/screenshots/panorama_*.png}.
 *
 * <p><b>Shooting a new shot:</b> press the capture key (F8 by default) while in a world. That writes shot N at
 * 1024² per face. Orduk and the players are hidden during capture. Up to 12 shots; the menu cycles through
 * whatever exists.</p>
 *
 * <p><b>Rendering:</b> shots are drawn as slowly spinning cubemaps, two shots crossfading every ~18 s, then the
 * stock panorama overlay is drawn on top with the screen's fade. When there are no shots we fall back to the
 * shipped cubemaps in {@code textures/gui/menu_background/shot_N/}, and failing those to panning the shipped
 * {@code textures/gui/menu_background/scene_N.png} art.</p>
 */
@EventBusSubscriber(modid = "peaksandtalons", value = Dist.CLIENT)
public final class MenuPanorama {

    /** Shot capture key (F8 by default). */
    public static final KeyMapping CAPTURE = new KeyMapping(
            "key.peaksandtalons.menu_background", InputConstants.Type.KEYSYM,
            297, "key.categories.peaksandtalons");

    /** Render size per face for captured shots. */
    static final int SIZE = 1024;
    static final int MAX_SHOTS = 12;
    static final double HOLD = 14.0;
    static final double FADE = 4.0;
    /** Spin in degrees per tick at panorama speed 1. */
    static final float SPIN_PER_TICK = 0.035f;

    static final Logger LOG = LogUtils.getLogger();

    /** True only while we shoot, so the players/Orduk hide hook leaves everything else alone. */
    static volatile boolean capturing;
    static int retries;
    static boolean dirty = true;
    static long retryAt;

    // -------------------------------------------------------------------------
    // Keybinds
    // -------------------------------------------------------------------------

    @EventBusSubscriber(modid = "peaksandtalons", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class Keys {
        @SubscribeEvent
        public static void register(RegisterKeyMappingsEvent event) {
            event.register(CAPTURE);
        }

        private Keys() {
        }
    }

    static Path folder(Minecraft mc) {
        return mc.gameDirectory.toPath().resolve("config").resolve("peaksandtalons").resolve("menu_backgrounds");
    }

    // -------------------------------------------------------------------------
    // Capture
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        while (CAPTURE.consumeClick()) {
            capture(mc);
        }
    }

    static void capture(Minecraft mc) {
        if (mc.level == null || mc.player == null || mc.screen != null) {
            return;
        }
        try {
            Path base = folder(mc);
            int n = 1;
            // Picks the lowest missing number, so deleting shot_3 makes the next capture refill
            // it.
            while (Files.exists(base.resolve("shot_" + n))) {
                n++;
            }
            // Only reached when shot_1 through shot_12 all exist.
            if (n > MAX_SHOTS) {
                say(mc, Component.literal("Menu background: " + MAX_SHOTS + " shots already saved. Delete one in "
                        + "config/peaksandtalons/menu_backgrounds first.").withStyle(ChatFormatting.RED));
                return;
            }
            File dir = base.resolve("shot_" + n).toFile();
            // mkdirs returns false if the folder already exists, which is accepted here.
            if (!dir.mkdirs() && !dir.isDirectory()) {
                throw new IllegalStateException("could not create " + dir);
            }
            capturing = true;
            // The finally clears the flag even if the screenshot throws, so later frames render
            // players and Orduk again.
            try {
                mc.grabPanoramixScreenshot(dir, SIZE, SIZE);
            } finally {
                capturing = false;
            }
            dirty = true;
            retries = 0;
            // Delay the reload so the menu doesn't read faces still being written.
            retryAt = System.currentTimeMillis() + 1500;
            say(mc, Component.literal("Menu background shot #" + n + " saved (Orduk and players hidden).")
                    .withStyle(ChatFormatting.GOLD));
        } catch (Exception e) {
            capturing = false;
            LOG.error("Menu background capture failed", e);
            say(mc, Component.literal("Menu background capture failed: " + e.getMessage()).withStyle(ChatFormatting.RED));
        }
    }

    static void say(Minecraft mc, Component c) {
        if (mc.gui != null) {
            mc.gui.getChat().addMessage(c);
        }
    }

    /** Hides Orduk and players while a shot is being captured. */
    @SubscribeEvent
    public static void hideDuringCapture(RenderLivingEvent.Pre<?, ?> event) {
        // Read from the render hook, which is why the flag is volatile.
        if (capturing && (event.getEntity() instanceof OrdukEntity || event.getEntity() instanceof Player)) {
            event.setCanceled(true);
        }
    }

    // -------------------------------------------------------------------------
    // Rendering
    // -------------------------------------------------------------------------

    /** The supplied fallback art: present resources, in order. */
    record Scene(ResourceLocation id, int w, int h) {
    }

    /** The fallback cue list — only read when the shot list is empty. */
    static final List<Scene> SCENES = new ArrayList<>();
    static final List<CubeMap> MAPS = new ArrayList<>();
    /**
     * Textures this class registered and must release on the next reload. Shipped cubemaps are
     * never added here.
     */
    static final List<ResourceLocation> OWNED = new ArrayList<>();

    static float spin;
    static float bob;
    static double clock; // seconds (scaled by panorama speed)
    static long lastMillis;

    /**
     * Draws the menu background. Returns true if drawn.
     */
    public static boolean render(GuiGraphics g, int width, int height, float fade, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        if (dirty && System.currentTimeMillis() >= retryAt) {
            reload(mc);
        }
        // False lets the caller draw its own background instead.
        if (MAPS.isEmpty() && SCENES.isEmpty()) {
            return false;
        }

        // Pace from wall-clock, scaled by the panorama speed option.
        long now = Util.getMillis();
        // First frame advances nothing, and any gap is capped at 0.1 s so a long stall (menu
        // hidden, window dragged) doesn't make the spin or crossfade jump.
        float dt = lastMillis == 0 ? 0 : Math.min(0.1f, (now - lastMillis) / 1000f);
        lastMillis = now;
        // Floor of 0.1 keeps the background moving even when the panorama speed option is 0.
        float speed = Math.max(0.1f, mc.options.panoramaSpeed().get().floatValue());
        clock += dt * speed;
        // The *20 turns per-tick into per-second at 20 ticks/s. At speed 1 that is 0.7° per
        // second, about 514 s per full turn.
        spin = (spin + dt * speed * SPIN_PER_TICK * 20f) % 360f;
        bob = (bob + dt * speed * 0.05f) % (float) (Math.PI * 2);

        double cycle = HOLD + FADE;
        double into = clock % cycle;
        // t stays 0 for the first HOLD seconds of each 18 s cycle, then ramps to 1 over FADE. For
        // example, into 16 gives t 0.5, and into 17 gives 0.75, which smoothsteps to 0.84375.
        float t = into > HOLD ? (float) ((into - HOLD) / FADE) : 0f;
        t = t * t * (3 - 2 * t); // smoothstep
        // Step advances just as t reaches 1, so the map that was fading in becomes the full-alpha
        // primary without a pop.
        long step = (long) Math.floor(clock / cycle);

        if (!MAPS.isEmpty()) {
            // Cubemaps: spin around the vertical axis with a gentle pitch bob.
            int count = MAPS.size();
            int i = (int) (step % count);
            float pitch = 10f + (float) Math.sin(bob) * 4f;
            float yaw = -spin;
            MAPS.get(i).render(mc, pitch, yaw, fade);
            if (count > 1 && t > 0f) {
                MAPS.get((i + 1) % count).render(mc, pitch, yaw, fade * t);
            }
        } else {
            // No screenshots yet: pan the supplied art, alternating pan directions by step so cuts differ.
            // Scenes can be smaller than our viewport, so black first.
            int count = SCENES.size();
            int i = (int) (step % count);
            RenderSystem.enableBlend();
            g.fill(0, 0, width, height, 0xFF000000);
            // Primary p runs 4/22 to 22/22 of a cycle. The secondary below runs 0 to 4/22 during
            // the fade, so when step advances it is at exactly 4/22 with the same move value and
            // the cut is invisible.
            drawScene(g, width, height, SCENES.get(i), (int) (step % 4), (float) ((into + FADE) / (cycle + FADE)), fade);
            if (count > 1 && t > 0f) {
                drawScene(g, width, height, SCENES.get((i + 1) % count), (int) ((step + 1) % 4),
                        (float) ((into - HOLD) / (cycle + FADE)), fade * t);
            }
        }

        // Draw the stock panorama overlay with our fade.
        RenderSystem.enableBlend();
        g.setColor(1f, 1f, 1f, fade);
        g.blit(PanoramaRenderer.PANORAMA_OVERLAY, 0, 0, width, height, 0, 0, 16, 128, 16, 128);
        g.setColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
        return true;
    }

    static void drawScene(GuiGraphics g, int width, int height, Scene s, int move, float p, float alpha) {
        if (alpha <= 0.002f) {
            return;
        }
        // p can fall outside [0, 1] at the cycle ends, so clamp before it drives zoom and pan.
        p = Math.max(0f, Math.min(1f, p));

        // Cover-scale: map the screen to a centred, aspect-correct window of the image.
        float screen = (float) width / Math.max(1, height);
        float image = (float) s.w() / s.h();
        // Cover scale crops the image's longer axis. For a 16:9 screen on a 4:3 image, visW is 1
        // and visH is 0.75.
        float visW = screen < image ? screen / image : 1f;
        float visH = screen < image ? 1f : image / screen;

        // A touch of zoom (the Ken Burns push) so the directed pan never runs out of image.
        float zoom = 1.04f + 0.10f * p;
        visW /= zoom;
        visH /= zoom;

        // Pan direction is chosen by the low two bits of move.
        float dir = (move & 1) == 0 ? 1f : -1f;
        float vdir = (move & 2) == 0 ? 1f : -1f;
        // Offset is at most 85% of the spare margin (1 - visW) / 2, so the window's edges never
        // leave [0, 1] of the image.
        float cx = 0.5f + (1f - visW) * 0.5f * dir * (2f * p - 1f) * 0.85f;
        float cy = 0.5f + (1f - visH) * 0.5f * vdir * (2f * p - 1f) * 0.6f;

        // UVs are expressed as fractions of a virtual 16384-texel texture so the blit can address
        // any image size with sub-texel precision.
        final int V = 16384;
        g.setColor(1f, 1f, 1f, alpha);
        g.blit(s.id(), 0, 0, width, height,
                (cx - visW / 2f) * V, (cy - visH / 2f) * V, Math.round(visW * V), Math.round(visH * V), V, V);
        g.setColor(1f, 1f, 1f, 1f);
    }

    // -------------------------------------------------------------------------
    // Loading
    // -------------------------------------------------------------------------

    static void reload(Minecraft mc) {
        // Cleared first, and set again below only when a retry is due.
        dirty = false;
        for (ResourceLocation rl : OWNED) {
            mc.getTextureManager().release(rl);
        }
        OWNED.clear();
        MAPS.clear();
        boolean incomplete = false;

        // 1) Screenshots.
        Path base = folder(mc);
        List<Path> shots = new ArrayList<>();
        if (Files.isDirectory(base)) {
            try (Stream<Path> s = Files.list(base)) {
                // Numeric sort, so shot_10 follows shot_2. Names like shot_0 or shot_x are
                // skipped.
                s.filter(p -> Files.isDirectory(p) && number(p) > 0)
                        .sorted((a, b) -> number(a) - number(b))
                        .forEach(shots::add);
            } catch (Exception e) {
                LOG.warn("Could not list menu backgrounds", e);
            }
        }
        for (Path shot : shots) {
            int n = number(shot);
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("peaksandtalons",
                    "menu_background/shot_" + n + "/panorama");
            List<ResourceLocation> faces = new ArrayList<>();
            try {
                for (int f = 0; f < 6; f++) {
                    Path png = shot.resolve("screenshots").resolve("panorama_" + f + ".png");
                    // Also accepts faces placed directly in the shot folder.
                    if (!Files.isRegularFile(png)) {
                        png = shot.resolve("panorama_" + f + ".png");
                    }
                    NativeImage img;
                    try (InputStream in = Files.newInputStream(png)) {
                        img = NativeImage.read(in);
                    }
                    // Faces are registered as <id>_0.png through <id>_5.png, the names the CubeMap
                    // built from id reads.
                    ResourceLocation rl = id.withPath(id.getPath() + "_" + f + ".png");
                    mc.getTextureManager().register(rl, new DynamicTexture(img));
                    faces.add(rl);
                }
                // Only a shot whose six faces all loaded is kept and owned.
                OWNED.addAll(faces);
                MAPS.add(new CubeMap(id));
            } catch (Exception e) {
                // A capture caught mid-write is still flushing — keep what we have and try again shortly.
                for (ResourceLocation rl : faces) {
                    mc.getTextureManager().release(rl);
                }
                incomplete = true;
            }
        }

        // 2) Shipped fallback cubemaps: <id>_0..5.png.
        SCENES.clear();
        if (MAPS.isEmpty()) {
            for (int n = 1; n <= MAX_SHOTS; n++) {
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath("peaksandtalons",
                        "textures/gui/menu_background/shot_" + n + "/panorama");
                // Probes face 0 only; the other five are assumed present.
                if (!mc.getResourceManager().getResource(id.withPath(id.getPath() + "_0.png")).isEmpty()) {
                    MAPS.add(new CubeMap(id));
                }
            }
        }
        // 3) Shipped flat scenes.
        if (MAPS.isEmpty()) {
            for (int n = 1; n <= MAX_SHOTS; n++) {
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath("peaksandtalons",
                        "textures/gui/menu_background/scene_" + n + ".png");
                Optional<Resource> res = mc.getResourceManager().getResource(id);
                if (res.isEmpty()) {
                    continue;
                }
                // The image is read only for its size and is closed right away.
                try (InputStream in = res.get().open(); NativeImage img = NativeImage.read(in)) {
                    SCENES.add(new Scene(id, img.getWidth(), img.getHeight()));
                } catch (Exception e) {
                    LOG.warn("Menu background scene {} unreadable", id, e);
                }
            }
            LOG.info("Menu background: {} Orduk's Cave scenes", SCENES.size());
        } else {
            LOG.info("Menu background: {} captured 360 shots", MAPS.size());
        }

        // At most 5 retries, 3 s apart, after incomplete shots. A new capture resets the count.
        if (incomplete && retries++ < 5) {
            dirty = true;
            retryAt = System.currentTimeMillis() + 3000;
        }
    }

    /** shot_7 -> 7; anything else -> -1. */
    static int number(Path p) {
        String name = p.getFileName().toString();
        if (!name.startsWith("shot_")) {
            return -1;
        }
        try {
            // A bare "shot_" throws here and yields -1.
            return Integer.parseInt(name.substring("shot_".length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private MenuPanorama() {
    }
}
