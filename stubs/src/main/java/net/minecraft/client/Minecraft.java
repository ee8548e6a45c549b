// Stand-in for Minecraft's client: the getInstance() singleton with level/player/screen/options, a task queue, tick(), sounds, models and screenshots.
package net.minecraft.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.Window;
import java.io.File;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.ChatFormatting;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Minecraft {
    private static final Logger LOGGER = LoggerFactory.getLogger(Minecraft.class);
    private static Minecraft instance;
    private final Thread gameThread;
    private final Queue<Runnable> pendingRunnables = new ConcurrentLinkedQueue<>();
    private final Window window = new Window(854, 480);
    public final File gameDirectory;
    public final Options options;
    public final Font font;
    public final Gui gui;
    public final KeyboardHandler keyboardHandler;
    public final MouseHandler mouseHandler;
    public final GameRenderer gameRenderer;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final SoundManager soundManager;
    private final MusicManager musicManager;
    private final TextureManager textureManager = new TextureManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher;
    private ResourceManager resourceManager;
    public MultiPlayerGameMode gameMode;
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public HitResult hitResult;
    public Entity crosshairPickEntity;
    private Entity cameraEntity;
    private int missTime;

    /** The client; the constructing thread becomes the client thread. Nothing is posted until the host posts the mod events. */
    public Minecraft(File gameDirectory) {
        instance = this;
        this.gameThread = Thread.currentThread();
        this.gameDirectory = gameDirectory;
        this.options = new Options(this, gameDirectory);
        this.font = new Font();
        this.gui = new Gui(this);
        this.keyboardHandler = new KeyboardHandler(this);
        this.mouseHandler = new MouseHandler(this);
        this.soundManager = new SoundManager(options);
        this.musicManager = new MusicManager(this);
        this.entityRenderDispatcher = new EntityRenderDispatcher(font, entityModels);
        this.gameRenderer = new GameRenderer(this, renderBuffers);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    // ---- threading ----

    public boolean isSameThread() {
        return Thread.currentThread() == gameThread;
    }

    /** Runs now on the client thread, else queues the task for the next tick (as BlockableEventLoop). */
    public void execute(Runnable task) {
        if (isSameThread()) {
            task.run();
        } else {
            pendingRunnables.add(task);
        }
    }

    public CompletableFuture<Void> submit(Runnable task) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        execute(() -> {
            task.run();
            future.complete(null);
        });
        return future;
    }

    public void runAllTasks() {
        Runnable task;
        while ((task = pendingRunnables.poll()) != null) task.run();
    }

    public int getPendingTasksCount() {
        return pendingRunnables.size();
    }

    // ---- resources ----

    /** Rebuilds the client resources: class-path/pack resource manager, sounds.json, model layers, entity renderers. */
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

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public Window getWindow() {
        return window;
    }

    public Entity getCameraEntity() {
        return cameraEntity != null ? cameraEntity : player;
    }

    public void setCameraEntity(Entity viewingEntity) {
        this.cameraEntity = viewingEntity;
    }

    // ---- screens ----

    public void setScreen(Screen guiScreen) {
        Screen old = screen;
        if (old != null && guiScreen != old) old.removed();
        screen = guiScreen;
        if (guiScreen != null) {
            guiScreen.added();
            KeyMapping.releaseAll();
            guiScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** As single player: an open pause screen pauses the client world. */
    public boolean isPaused() {
        return screen != null && screen.isPauseScreen();
    }

    // ---- joining and leaving ----

    /** Joins a world: the client level and player become current; posts ClientPlayerNetworkEvent.LoggingIn. */
    public void login(ClientLevel level, LocalPlayer player) {
        if (gameMode == null) gameMode = new MultiPlayerGameMode(this);
        this.level = level;
        this.player = player;
        this.cameraEntity = null;
        level.addEntity(player);
        setScreen(null);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(gameMode, player));
    }

    /** Leaves the world: posts ClientPlayerNetworkEvent.LoggingOut, then clears level, player and game mode. */
    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(gameMode, player));
        soundManager.stop();
        level = null;
        player = null;
        gameMode = null;
        cameraEntity = null;
        hitResult = null;
    }

    // ---- ticking ----

    /** One client tick: queued tasks, ClientTickEvent.Pre, screen, key bindings, level and entities, sounds, ClientTickEvent.Post. */
    public void tick() {
        runAllTasks();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (missTime > 0) missTime--;
        if (screen != null) screen.tick();
        if (screen == null && player != null) handleKeybinds();
        if (level != null && !isPaused()) {
            level.tickEntities();
            level.tick(() -> true);
        }
        musicManager.tick();
        soundManager.tick(isPaused());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void handleKeybinds() {
        while (options.keyAttack.consumeClick()) startAttack();
        while (options.keyUse.consumeClick()) startUseItem();
    }

    /** As vanilla: needs a hit result; posts InputEvent.InteractionKeyMappingTriggered (attack); if not cancelled the attack is sent. */
    private boolean startAttack() {
        if (missTime > 0 || hitResult == null) return false;
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(0, options.keyAttack, InteractionHand.MAIN_HAND);
        NeoForge.EVENT_BUS.post(event);
        boolean missed = false;
        if (!event.isCanceled()) {
            switch (hitResult.getType()) {
                case ENTITY -> gameMode.attack(player, ((EntityHitResult) hitResult).getEntity());
                case BLOCK -> {
                    net.minecraft.world.phys.BlockHitResult hit = (net.minecraft.world.phys.BlockHitResult) hitResult;
                    gameMode.startDestroyBlock(hit.getBlockPos(), hit.getDirection());
                }
                case MISS -> {
                    missTime = 10;
                    missed = true;
                }
            }
        }
        if (event.shouldSwingHand()) player.swing(InteractionHand.MAIN_HAND);
        return missed;
    }

    private void startUseItem() {
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(1, options.keyUse, hand);
            NeoForge.EVENT_BUS.post(event);
            if (event.isCanceled()) {
                if (event.shouldSwingHand()) player.swing(hand);
                return;
            }
            gameMode.useItem(player, hand);
            return;
        }
    }

    // ---- screenshots ----

    /**
     * Six 90-degree views around the player (yaw +0/+90/+180/-90, then up and down), each rendered (entities through their
     * renderers, so RenderLivingEvent fires) and saved to gameDirectory/screenshots/panorama_0..5.png. No rasteriser here:
     * each image is a flat sky/ground split for that view direction.
     */
    public Component grabPanoramixScreenshot(File gameDirectory, int width, int height) {
        float xRot = player.getXRot();
        float yRot = player.getYRot();
        float xRotO = player.xRotO;
        float yRotO = player.yRotO;
        try {
            gameRenderer.setPanoramicMode(true);
            File dir = new File(gameDirectory, "screenshots");
            if (!dir.mkdirs() && !dir.isDirectory()) throw new IllegalStateException("could not create " + dir);
            for (int k = 0; k < 6; k++) {
                switch (k) {
                    case 0 -> face(yRot, 0.0F);
                    case 1 -> face((yRot + 90.0F) % 360.0F, 0.0F);
                    case 2 -> face((yRot + 180.0F) % 360.0F, 0.0F);
                    case 3 -> face((yRot - 90.0F) % 360.0F, 0.0F);
                    case 4 -> face(yRot, -90.0F);
                    default -> face(yRot, 90.0F);
                }
                gameRenderer.renderLevel(DeltaTracker.ONE);
                try (NativeImage image = new NativeImage(width, height, false)) {
                    int sky = 0xFFEBCE87;
                    int ground = 0xFF2F5A3B;
                    image.fillRect(0, 0, width, height, k == 5 ? ground : sky);
                    if (k < 4) image.fillRect(0, height / 2, width, height - height / 2, ground);
                    image.writeToFile(new File(dir, "panorama_" + k + ".png"));
                }
            }
            return Component.translatable("screenshot.success", Component.literal(gameDirectory.getName()).withStyle(ChatFormatting.UNDERLINE));
        } catch (Exception e) {
            LOGGER.error("Couldn't save image", e);
            return Component.translatable("screenshot.failure", e.getMessage());
        } finally {
            player.setXRot(xRot);
            player.setYRot(yRot);
            player.xRotO = xRotO;
            player.yRotO = yRotO;
            gameRenderer.setPanoramicMode(false);
        }
    }

    private void face(float yRot, float xRot) {
        player.setYRot(yRot);
        player.setXRot(xRot);
        player.yRotO = yRot;
        player.xRotO = xRot;
    }
}
