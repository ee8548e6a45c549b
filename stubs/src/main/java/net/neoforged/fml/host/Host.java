// Stand-in for the NeoForge launcher (FML mod loading + the game's main): loads the mod in NeoForge's order on the
// stand-ins, then runs the stand-in server (and client with --client) with players driven from standard input: vanilla
// commands, and verbs for what the mouse and keys do (README, Start).
package net.neoforged.fml.host;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.*;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.lifecycle.*;
import net.neoforged.fml.loading.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class Host {
    public static final List<String> STAND_IN_MODS = List.of("create", "whaleborne", "waystones", "ftbquests", "ftbteams",
            "ftbultimine", "architectury", "jei", "puffish_skills", "player_abilities", "skill_tree_rpgs", "explorerscompass",
            "easyelevators", "farm_and_charm", "guardvillagers");
    private static final Map<String, String> HOLDERS = Map.of(
            "create", "com.simibubi.create.api.registry.CreateRegistries",
            "whaleborne", "com.fruityspikes.whaleborne.server.registries.WBEntityRegistry",
            "waystones", "net.blay09.mods.waystones.block.ModBlocks",
            "ftbquests", "dev.ftb.mods.ftbquests.FTBQuests",
            "ftbteams", "dev.ftb.mods.ftbteams.FTBTeams",
            "explorerscompass", "com.chaosthedude.explorerscompass.ExplorersCompass",
            "guardvillagers", "tallestegg.guardvillagers.GuardEntityType",
            "player_abilities", "net.silvertide.player_abilities.api.AbilityRegistry",
            "puffish_skills", "net.puffish.skillsmod.api.SkillsAPI");
    private static final String MOD_PACKAGE = "com/fentador/peaksandtalons";
    private static Host current;

    public final Set<String> mods = new LinkedHashSet<>(List.of("minecraft", "neoforge"));
    public final boolean client;
    private final Set<String> standIns;
    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container;
    public final Object mod;
    /** What META-INF/neoforge.mods.toml and its mixin configs declare; the mixins are listed, not woven. */
    public final List<String> declared = new ArrayList<>();
    public final List<String> registered = new ArrayList<>();
    public final List<String> subscribers = new ArrayList<>();
    public final List<AddPackFindersEvent> packEvents = new ArrayList<>();
    public final MinecraftServer server;
    public final Minecraft minecraft;
    private final UUID playerId = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes());
    private boolean stopped;
    private final Map<String, ServerPlayer> reported = new HashMap<>();
    private final Map<String, int[]> seen = new HashMap<>();
    private int sentSeen, soundSeen;
    private CompoundTag savedPlayer;

    private Host(Set<String> standIns, boolean client, Path gameDir, long seed) throws Exception {
        this.client = client;
        this.standIns = Set.copyOf(standIns);
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        if (gameDir != null) FMLPaths.loadAbsolutePaths(gameDir);
        Bootstrap.bootStrap();
        Class.forName(NeoForgeMod.class.getName());
        for (String id : standIns) if (HOLDERS.containsKey(id)) Class.forName(HOLDERS.get(id));
        loadLanguage();

        // Construct the mod, then register its automatic subscribers (as FMLModContainer does).
        String modId = readModsToml();
        List<Class<?>> classes = scanModClasses();
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
        mods.add(modId);
        mods.addAll(standIns);
        container = new ModContainer(modId, modBus);
        ModList.setLoadedMods(mods, List.of(container));
        // Only the (IEventBus, ModContainer) constructor is tried; NeoForge's FMLModContainer also
        // accepts constructors taking these and the Dist in other combinations, including one with
        // no parameters.
        mod = modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)) || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            subscribers.add(sub.bus() + " " + c.getName());
        }

        // Mod-bus events in NeoForge's order.
        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(registries::add);
        // A RegisterEvent goes to each built-in registry only, and no NewRegistryEvent is posted
        // first, so a registry the mod would create itself is never offered; NeoForge fires
        // NewRegistryEvent before the RegisterEvents.
        for (Registry<?> registry : registries) {
            Set<ResourceLocation> before = new LinkedHashSet<>(registry.keySet());
            modBus.post(new RegisterEvent(registry.key(), registry));
            registry.keySet().stream().filter(k -> !before.contains(k)).forEach(k -> registered.add(registry.key().location().getPath() + ": " + k));
        }
        modBus.post(new EntityAttributeCreationEvent(CommonHooks.attributesMap()));
        modBus.post(new RegisterSpawnPlacementsEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        // Posted once on this thread; in NeoForge FMLCommonSetupEvent is a parallel dispatch
        // event, so handlers there may run off the main thread and use enqueueWork for work that
        // must not.
        modBus.post(new FMLCommonSetupEvent());
        for (PackType type : client ? List.of(PackType.CLIENT_RESOURCES, PackType.SERVER_DATA) : List.of(PackType.SERVER_DATA)) {
            List<RepositorySource> sources = new ArrayList<>();
            packEvents.add(modBus.post(new AddPackFindersEvent(type, sources::add, true)));
            List<Pack> packs = new ArrayList<>();
            // Only packs marked required are kept for the resource manager; in the game, optional
            // packs from a finder stay listed for the player to enable.
            sources.forEach(s -> s.loadPacks(p -> { if (p.isRequired()) packs.add(p); }));
            MultiPackResourceManager.MOD_PACKS.put(type, packs);
        }
        minecraft = client ? new Minecraft(FMLPaths.GAMEDIR.get().toFile()) : null;
        if (client) {
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            minecraft.reloadResourcePacks();
        }

        server = new MinecraftServer(FMLPaths.GAMEDIR.get().resolve("world"), seed);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        server.startServer();
        server.getPlayerList().op(new GameProfile(playerId, "Dev"));
        // As the game's login packet does, the client's player exists before the payloads the server sends at login.
        if (client) clientLogin();
        login("Dev");
    }

    /** Loads the mod with the given stand-in mods present; once per JVM (a repeat with the same arguments returns the running host). */
    public static Host start(Set<String> standIns, boolean client) {
        return start(standIns, client, null, 0L);
    }

    public static synchronized Host start(Set<String> standIns, boolean client, Path gameDir, long seed) {
        if (current != null) {
            if (!current.stopped && current.client == client && current.standIns.equals(Set.copyOf(standIns))) return current;
            throw new IllegalStateException("The mod was already loaded in this JVM with " + current.mods + "; use a separate JVM");
        }
        try {
            return current = new Host(standIns, client, gameDir, seed);
        } catch (Exception e) {
            throw e instanceof RuntimeException r ? r : new IllegalStateException("Mod loading failed", e);
        }
    }

    public ServerPlayer player() {
        return server.getPlayerList().getPlayer(playerId);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer(() -> true);
            if (minecraft != null) {
                ServerPlayer dev = player();
                if (minecraft.level != null && dev != null) {
                    minecraft.level.mirror(server.overworld(), dev, minecraft.player);
                    minecraft.gameMode.setLocalMode(dev.gameMode.getGameModeForPlayer());
                }
                minecraft.tick();
                minecraft.gameRenderer.renderLevel(DeltaTracker.ONE);
                if (minecraft.screen != null) minecraft.screen.render(new GuiGraphics(minecraft, minecraft.renderBuffers().bufferSource()), 0, 0, 1.0F);
            }
            // A dead player's client answers the death screen with Respawn.
            for (ServerPlayer p : List.copyOf(server.getPlayerList().getPlayers())) {
                if (p.isDeadOrDying()) server.getPlayerList().respawn(p, false, Entity.RemovalReason.KILLED);
            }
        }
    }

    /** The client joins the overworld as Dev. */
    private void clientLogin() {
        ClientLevel level = new ClientLevel(Level.OVERWORLD, server.registryAccess());
        minecraft.login(level, new LocalPlayer(minecraft, level, new GameProfile(playerId, "Dev")));
    }

    /** A player joins the server (offline-mode UUID for the name). */
    public ServerPlayer login(String name) { return login(name, null); }

    /** As the game does, the player's saved data (if any) is read before the login event. */
    private ServerPlayer login(String name, CompoundTag saved) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
        ServerPlayer p = new ServerPlayer(server, server.overworld(), profile, ClientInformation.createDefault());
        if (saved != null) p.load(saved);
        server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    /**
     * Runs one console line as {@code who}: a verb (what the mouse and keys do, README) or else a command.
     * Returns the ticks the line still wants run.
     */
    public int input(ServerPlayer who, String line, PrintStream out) throws CommandSyntaxException {
        String[] w = line.split(" +");
        ServerLevel level = server.overworld();
        switch (w[0]) {
            case "login" -> login(w[1]);
            case "as" -> {
                ServerPlayer other = server.getPlayerList().getPlayerByName(w[1]);
                if (other == null) throw new IllegalArgumentException("No player " + w[1]);
                return input(other, line.split(" +", 3)[2], out);
            }
            case "select" -> who.getInventory().selected = Integer.parseInt(w[1]);
            case "inv" -> {
                for (int slot = 0; slot < who.getInventory().getContainerSize(); slot++) {
                    ItemStack stack = who.getInventory().getItem(slot);
                    if (!stack.isEmpty()) out.println("[inv] " + slot + ": " + stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem())
                            + (slot == who.getInventory().selected ? " (held)" : ""));
                }
            }
            case "use" -> {
                if (w.length == 1) {
                    out.println("[use] " + who.gameMode.useItem(who, level, who.getMainHandItem(), InteractionHand.MAIN_HAND));
                } else {
                    BlockPos pos = new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                    Direction face = w.length > 4 ? Direction.valueOf(w[4].toUpperCase(Locale.ROOT)) : Direction.UP;
                    Vec3 at = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
                    out.println("[use] " + who.gameMode.useItemOn(who, level, who.getMainHandItem(), InteractionHand.MAIN_HAND,
                            new BlockHitResult(at, face, pos, false)));
                }
            }
            case "interact" -> out.println("[interact] " + who.interactOn(target(who, w[1]), InteractionHand.MAIN_HAND));
            case "attack" -> who.attack(target(who, w[1]));
            case "break" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                who.gameMode.handleBlockBreakAction(pos, ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, Direction.UP, level.getMaxBuildHeight(), 0);
                if (!who.isCreative()) who.gameMode.handleBlockBreakAction(pos, ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK, Direction.UP, level.getMaxBuildHeight(), 0);
            }
            case "sneak", "unsneak" -> {
                boolean down = w[0].equals("sneak");
                who.setShiftKeyDown(down);
                if (minecraft != null && who == player()) {
                    minecraft.options.keyShift.setDown(down);
                    if (down) KeyMapping.click(minecraft.options.keyShift.getKey());
                }
            }
            case "jump" -> {
                who.setJumping(true);
                tick(1);
                who.setJumping(false);
            }
            case "look" -> {
                who.setYRot(Float.parseFloat(w[1]));
                who.setXRot(Float.parseFloat(w[2]));
                if (minecraft != null && who == player()) {
                    minecraft.player.setYRot(who.getYRot());
                    minecraft.player.setXRot(who.getXRot());
                    minecraft.player.setPos(who.getX(), who.getY(), who.getZ());
                }
            }
            case "title" -> {
                // Save and Quit: the client leaves the world for the title screen; the player's data is kept for "play".
                savedPlayer = who.saveWithoutId(new CompoundTag());
                minecraft.disconnect();
                server.getPlayerList().remove(who);
            }
            case "play" -> {
                clientLogin();
                login("Dev", savedPlayer);
            }
            case "key", "screen", "click" -> {
                if (minecraft == null) throw new IllegalStateException(w[0] + " needs --client");
                if (w[0].equals("key")) {
                    KeyMapping key = Arrays.stream(minecraft.options.keyMappings).filter(k -> k.getName().equals(w[1])).findFirst()
                            .orElseThrow(() -> new IllegalArgumentException("No key mapping " + w[1]));
                    KeyMapping.click(key.getKey());
                    key.setDown(true);
                    tick(1);
                    key.setDown(false);
                } else if (minecraft.screen == null) {
                    out.println("[screen] none");
                } else if (w[0].equals("screen")) {
                    out.println("[screen] " + minecraft.screen.getClass().getName() + " \"" + minecraft.screen.getTitle().getString() + "\"");
                } else {
                    double x = Double.parseDouble(w[1]), y = Double.parseDouble(w[2]);
                    out.println("[click] " + minecraft.screen.mouseClicked(x, y, 0));
                    if (minecraft.screen != null) minecraft.screen.mouseReleased(x, y, 0);
                }
            }
            default -> {
                server.getCommands().performPrefixedCommand(who.createCommandSourceStack(), line.startsWith("/") ? line : "/" + line);
                return 5;
            }
        }
        return 1;
    }

    private Entity target(ServerPlayer who, String selector) throws CommandSyntaxException {
        return EntityArgument.entities().parse(new StringReader(selector)).findEntities(who.createCommandSourceStack()).get(0);
    }

    public void command(String command) {
        server.getCommands().performPrefixedCommand(player().createCommandSourceStack(), command.startsWith("/") ? command : "/" + command);
    }

    public void stop() {
        if (stopped) return;
        stopped = true;
        if (minecraft != null) minecraft.disconnect();
        server.stopServer();
    }

    public static void main(String[] args) throws IOException {
        Set<String> standIns = new LinkedHashSet<>(STAND_IN_MODS);
        Path gameDir = null;
        long seed = 0L;
        for (int i = 0; i < args.length - 1; i++) {
            switch (args[i]) {
                case "--mods" -> standIns = new LinkedHashSet<>(args[i + 1].isBlank() ? List.of() : Arrays.asList(args[i + 1].split(",")));
                case "--gameDir" -> gameDir = Path.of(args[i + 1]);
                case "--seed" -> seed = Long.parseLong(args[i + 1]);
                default -> { }
            }
        }
        Host host = start(standIns, Arrays.asList(args).contains("--client"), gameDir, seed);
        PrintStream out = System.out;
        host.printStartup(out);
        host.report(out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !(line = line.strip()).equals("stop"); ) {
            if (line.isEmpty()) continue;
            try {
                if (line.matches("tick( \\d+)?")) {
                    host.tick(line.length() > 4 ? Integer.parseInt(line.substring(5)) : 1);
                } else {
                    host.tick(host.input(host.player(), line, out));
                }
            } catch (RuntimeException | CommandSyntaxException e) {
                out.println("[error] " + e);
            }
            host.report(out);
        }
        host.stop();
        out.println("Server stopped.");
    }

    public void printStartup(PrintStream out) {
        out.println("Mod " + container.getModId() + " (" + mod.getClass().getName() + "), side " + FMLEnvironment.dist + ", game dir " + FMLPaths.GAMEDIR.get());
        out.println("Mods present: " + String.join(", ", mods));
        declared.forEach(d -> out.println("  " + d + (d.startsWith("dependency ") ? mods.contains(d.split(" ")[1]) ? " (present)" : " (absent)" : "")));
        subscribers.forEach(s -> out.println("  subscriber " + s));
        registered.forEach(r -> out.println("  registered " + r));
        NetworkRegistry.PAYLOADS.values().forEach(p -> out.println("  payload " + p.type().id() + (p.toClient() ? " to client" : " to server")));
        packEvents.forEach(e -> e.packFinders.forEach(f -> out.println("  pack " + f.packType() + " " + f.packLocation()
                + (f.pack() == null ? " (no pack.mcmeta found)" : " " + f.pack().getId()))));
        out.println("  commands: " + new TreeSet<>(server.getCommands().getDispatcher().getRoot().getChildren().stream().map(n -> n.getName()).toList()));
        if (minecraft != null) out.println("  renderers: " + minecraft.getEntityRenderDispatcher().renderers.keySet().stream()
                .map(t -> String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(t))).sorted().toList());
    }

    /** Prints what each player saw since the last report (others than Dev by name) and the payloads sent. */
    public void report(PrintStream out) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            String name = p.getGameProfile().getName(), to = p.getUUID().equals(playerId) ? "" : " to " + name;
            int[] counts = seen.computeIfAbsent(name, n -> new int[2]);
            if (reported.put(name, p) != p) counts[0] = counts[1] = 0;
            counts[0] = printFrom(out, "[chat" + to + "] ", p.chatMessages, counts[0]);
            counts[1] = printFrom(out, "[action bar" + to + "] ", p.actionBarMessages, counts[1]);
        }
        if (minecraft != null) {
            int[] counts = seen.computeIfAbsent("client", n -> new int[2]);
            counts[0] = printFrom(out, "[client chat] ", minecraft.gui.getChat().messages, counts[0]);
            counts[1] = printFrom(out, "[client action bar] ", minecraft.gui.overlayMessages, counts[1]);
            List<String> sounds = minecraft.getSoundManager().log();
            for (; soundSeen < sounds.size(); soundSeen++) out.println("[sound] " + sounds.get(soundSeen));
        }
        for (; sentSeen < PacketDistributor.SENT.size(); sentSeen++) {
            PacketDistributor.Sent s = PacketDistributor.SENT.get(sentSeen);
            out.println("[payload " + (s.toClient() ? "to client" : "to server") + "] " + s.payload().type().id() + " " + s.payload());
        }
    }

    /** Prints the messages from index {@code from} on; returns how many are printed now. */
    private static int printFrom(PrintStream out, String prefix, List<Component> messages, int from) {
        for (; from < messages.size(); from++) out.println(prefix + messages.get(from).getString());
        return from;
    }

    private String readModsToml() throws IOException {
        String modId = null, table = "", dependency = null;
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            // Each line is split at its first = with quotes removed, and the table is the last
            // header with its brackets stripped, so [[mods]] becomes mods; only the first modId
            // under mods is kept, and a dependency's type is paired with the modId read before it.
            // FML reads the file with a full TOML parser, so multi-line values and inline tables
            // are not understood here.
            for (String line : new String(in.readAllBytes()).split("\n")) {
                line = line.strip();
                if (line.startsWith("[")) table = line.replace("[", "").replace("]", "");
                if (!line.contains("=")) continue;
                String key = line.substring(0, line.indexOf('=')).strip(), value = line.substring(line.indexOf('=') + 1).strip().replace("\"", "");
                if (table.equals("mods") && key.equals("modId") && modId == null) modId = value;
                if (table.startsWith("dependencies.") && key.equals("modId")) dependency = value;
                if (table.startsWith("dependencies.") && key.equals("type")) declared.add("dependency " + dependency + " " + value);
                if (table.equals("mixins") && key.equals("config")) readMixins(value);
            }
        }
        return modId;
    }

    private void readMixins(String config) throws IOException {
        try (Reader reader = new InputStreamReader(Host.class.getClassLoader().getResourceAsStream(config))) {
            var json = JsonParser.parseReader(reader).getAsJsonObject();
            for (String side : List.of("mixins", "client", "server")) {
                if (json.has(side)) json.getAsJsonArray(side).forEach(m -> declared.add("mixin " + json.get("package").getAsString() + "."
                        + m.getAsString() + " (" + (side.equals("mixins") ? "common" : side) + ", not woven)"));
            }
        }
    }

    private static List<Class<?>> scanModClasses() throws IOException {
        Set<String> names = new TreeSet<>();
        // Classes come from class path folders under MOD_PACKAGE, sorted by name, skipping any
        // path containing mixin/ and any class that fails to link; FML instead finds @Mod and
        // subscriber classes from the mod file's scan data.
        for (URL url : Collections.list(Host.class.getClassLoader().getResources(MOD_PACKAGE))) {
            Path dir = MultiPackResourceManager.path(url);
            try (Stream<Path> files = Files.walk(dir)) {
                files.map(f -> dir.relativize(f).toString().replace('\\', '/')).filter(n -> n.endsWith(".class") && !n.contains("mixin/"))
                        .forEach(n -> names.add((MOD_PACKAGE + "/" + n).replace('/', '.').replace(".class", "")));
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                classes.add(Class.forName(name, false, Host.class.getClassLoader()));
            } catch (LinkageError | ClassNotFoundException e) {
            }
        }
        return classes;
    }

    private static void loadLanguage() {
        Map<String, String> strings = new HashMap<>();
        var resources = MultiPackResourceManager.classPath(PackType.CLIENT_RESOURCES);
        for (String ns : resources.getNamespaces()) {
            for (Resource r : resources.getResourceStack(ResourceLocation.fromNamespaceAndPath(ns, "lang/en_us.json"))) {
                try (var reader = r.openAsReader()) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        // Only en_us files on the class path feed this Language, on either side, and a key
        // repeated later in a resource stack overwrites the earlier value; the game's client
        // builds its Language from the selected language in its loaded resource packs.
        Language.inject(new Language() {
            @Override
            public String getOrDefault(String key, String fallback) {
                return strings.getOrDefault(key, fallback);
            }

            @Override
            public boolean has(String key) {
                return strings.containsKey(key);
            }
        });
    }
}
