// Stand-in for Minecraft's client: the getInstance() singleton with level/player/screen/options, a task queue, tick(), sounds, models and screenshots.
package net.minecraft.client;

import com.mojang.blaze3d.platform.NativeImage;
import java.io.File;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    private final Thread gameThread = Thread.currentThread();
    private final Queue<Runnable> pendingRunnables = new ConcurrentLinkedQueue<>();
    public final File gameDirectory;
    public final Options options;
    public final Font font = new Font();
    public final Gui gui = new Gui();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    public final GameRenderer gameRenderer;
    private final SoundManager soundManager;
    private final MusicManager musicManager = new MusicManager(this);
    private final TextureManager textureManager = new TextureManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(entityModels);
    private ResourceManager resourceManager;
    public MultiPlayerGameMode gameMode;
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public HitResult hitResult;

    public Minecraft(File gameDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.options = new Options(this, gameDirectory);
        this.soundManager = new SoundManager(options);
        this.gameRenderer = new GameRenderer(this, renderBuffers);
    }

    public static Minecraft getInstance() { return instance; }

    public boolean isSameThread() { return Thread.currentThread() == gameThread; }

    public void execute(Runnable task) {
        if (isSameThread()) task.run();
        else pendingRunnables.add(task);
    }

    /**
     * Reloading runs synchronously on the caller's thread and the returned future is already
     * complete, whereas the game reloads in the background and completes the future only when the
     * reload ends.
     */
    public CompletableFuture<Void> reloadResourcePacks() {
        resourceManager = MultiPackResourceManager.classPath(PackType.CLIENT_RESOURCES);
        entityModels.onResourceManagerReload(resourceManager);
        entityRenderDispatcher.onResourceManagerReload(resourceManager);
        soundManager.onResourceManagerReload(resourceManager);
        return CompletableFuture.completedFuture(null);
    }

    public ResourceManager getResourceManager() {
        if (resourceManager == null) resourceManager = MultiPackResourceManager.classPath(PackType.CLIENT_RESOURCES);
        return resourceManager;
    }

    public SoundManager getSoundManager() { return soundManager; }
    public MusicManager getMusicManager() { return musicManager; }
    public TextureManager getTextureManager() { return textureManager; }
    public EntityModelSet getEntityModels() { return entityModels; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public RenderBuffers renderBuffers() { return renderBuffers; }

    public void setScreen(Screen guiScreen) {
        if (screen != null && guiScreen != screen) screen.removed();
        screen = guiScreen;
        if (guiScreen != null) {
            KeyMapping.releaseAll();
            // The game passes the window's GUI-scaled width and height here; this stub always
            // initialises screens at 854 by 480, whatever the window size.
            guiScreen.init(this, 854, 480);
        }
    }

    public boolean isPaused() { return screen != null && screen.isPauseScreen(); }

    public void login(ClientLevel level, LocalPlayer player) {
        if (gameMode == null) gameMode = new MultiPlayerGameMode();
        this.level = level;
        this.player = player;
        level.addEntity(player);
        setScreen(null);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(gameMode, player));
    }

    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(gameMode, player));
        soundManager.stop();
        level = null;
        player = null;
        gameMode = null;
        hitResult = null;
    }

    public void tick() {
        for (Runnable task; (task = pendingRunnables.poll()) != null; ) task.run();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        else if (player != null) while (options.keyAttack.consumeClick()) startAttack();
        while (options.keyTogglePerspective.consumeClick()) options.setCameraType(options.getCameraType().cycle());
        if (level != null && !isPaused()) {
            level.tickEntities();
            level.tick(() -> true);
        }
        musicManager.tick();
        soundManager.tick(isPaused());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void startAttack() {
        // Nothing picked on the client level (it holds no blocks): the crosshair shows a miss, as vanilla's pick does.
        if (hitResult == null && player != null) hitResult = BlockHitResult.miss(player.getEyePosition(), Direction.UP, player.blockPosition());
        if (hitResult == null) return;
        var event = NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, options.keyAttack, InteractionHand.MAIN_HAND));
        if (!event.isCanceled()) {
            if (hitResult instanceof EntityHitResult e) gameMode.attack(player, e.getEntity());
            else if (hitResult instanceof BlockHitResult b && b.getType() == HitResult.Type.BLOCK) gameMode.startDestroyBlock(b.getBlockPos(), b.getDirection());
        }
        if (event.shouldSwingHand()) player.swing(InteractionHand.MAIN_HAND);
    }

    /** Six 90-degree views, each rendering the entities; screenshots/panorama_0..5.png are flat sky/ground images. */
    public Component grabPanoramixScreenshot(File gameDirectory, int width, int height) {
        float xRot = player.getXRot(), yRot = player.getYRot();
        try {
            File dir = new File(gameDirectory, "screenshots");
            dir.mkdirs();
            for (int k = 0; k < 6; k++) {
                player.setYRot(yRot + (k < 4 ? 90 * k : 0));
                player.setXRot(k == 4 ? -90 : k == 5 ? 90 : 0);
                // The game reads each view back from the framebuffer after rendering it; here
                // renderLevel's output never reaches the written files.
                gameRenderer.renderLevel(DeltaTracker.ONE);
                try (NativeImage image = new NativeImage(width, height, false)) {
                    image.fillRect(0, 0, width, height, k == 5 ? 0xFF2F5A3B : 0xFFEBCE87);
                    if (k < 4) image.fillRect(0, height / 2, width, height - height / 2, 0xFF2F5A3B);
                    image.writeToFile(new File(dir, "panorama_" + k + ".png"));
                }
            }
            return Component.translatable("screenshot.success", gameDirectory.getName());
        } catch (Exception e) {
            return Component.translatable("screenshot.failure", e.getMessage());
        } finally {
            player.setXRot(xRot);
            player.setYRot(yRot);
        }
    }
}
