// Stand-in for the NeoForge launcher (FML mod loading + the game's main): loads the mod in NeoForge's order on the
// stand-ins, then runs the stand-in server (and client with --client) with one player driven from standard input.
package net.neoforged.fml.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class Host {
    /** The stand-in mods; all present by default. */
    public static final List<String> STAND_IN_MODS = List.of("create", "whaleborne", "waystones", "ftbquests", "ftbteams",
            "ftbultimine", "architectury", "jei", "puffish_skills", "player_abilities", "skill_tree_rpgs", "explorerscompass",
            "easyelevators", "farm_and_charm", "guardvillagers", "brewery");
    /** Registry-holder classes of stand-in mods, initialized after Bootstrap when their mod is present (CONTRACTS.md notes). */
    private static final Map<String, List<String>> HOLDERS = Map.of(
            "create", List.of("com.simibubi.create.api.registry.CreateRegistries"),
            "whaleborne", List.of("com.fruityspikes.whaleborne.server.registries.WBEntityRegistry"),
            "waystones", List.of("net.blay09.mods.waystones.block.ModBlocks"),
            "ftbquests", List.of("dev.ftb.mods.ftbquests.FTBQuests"),
            "explorerscompass", List.of("com.chaosthedude.explorerscompass.ExplorersCompass"),
            "guardvillagers", List.of("tallestegg.guardvillagers.GuardEntityType"),
            "player_abilities", List.of("net.silvertide.player_abilities.api.AbilityRegistry"));
    private static final String MOD_PACKAGE = "com/fentador/peaksandtalons";
    private static final int TICKS_AFTER_COMMAND = 5;
    private static Host current;

    public final String modId;
    public final Set<String> mods;
    public final boolean client;
    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container;
    public final Object mod;
    /** What the mods.toml / mixin config declare: "dependency", "mixin" lines, printed by printStartup. */
    public final List<String> declared = new ArrayList<>();
    /** "registry: id" for everything the mod bus registered during RegisterEvent. */
    public final List<String> registered = new ArrayList<>();
    public final List<String> subscribers = new ArrayList<>();
    public final List<AddPackFindersEvent> packEvents = new ArrayList<>();
    public final MinecraftServer server;
    public final Minecraft minecraft;
    private final UUID playerId = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8));
    private boolean stopped;
    private Object reported;
    private int chatSeen, barSeen, sentSeen;

    private Host(Set<String> standIns, boolean client, Path gameDir, long seed) throws Exception {
        this.client = client;
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        if (gameDir != null) FMLPaths.loadAbsolutePaths(gameDir);
        Map<String, List<Map<String, String>>> toml = readModsToml();
        modId = toml.get("mods").get(0).get("modId");
        mods = new LinkedHashSet<>(List.of("minecraft", "neoforge", modId));
        mods.addAll(standIns);
        toml.forEach((table, entries) -> {
            if (table.startsWith("dependencies.")) entries.forEach(d -> declared.add("dependency " + d.get("modId") + " " + d.get("type")
                    + " " + d.get("side") + (mods.contains(d.get("modId")) ? " (present)" : " (absent)")));
        });
        for (Map<String, String> m : toml.getOrDefault("mixins", List.of())) readMixins(m.get("config"));

        // Bootstrap, stand-in mods' content, language.
        Bootstrap.bootStrap();
        Class.forName(NeoForgeMod.class.getName(), true, loader());
        for (String id : standIns) for (String holder : HOLDERS.getOrDefault(id, List.of())) Class.forName(holder, true, loader());
        loadLanguage();

        // Construct the mod, then its automatic subscribers (as FMLModContainer does).
        container = new ModContainer(modId, modBus);
        ModList.setLoadedMods(mods, List.of(container));
        List<Class<?>> classes = scanModClasses();
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class under " + MOD_PACKAGE));
        mod = construct(modClass);
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))
                    || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            subscribers.add(sub.bus() + " " + c.getName());
        }

        // Mod-bus events in NeoForge's order.
        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(registries::add);
        for (Registry<?> registry : registries) {
            Set<ResourceLocation> before = new LinkedHashSet<>(registry.keySet());
            modBus.post(new RegisterEvent(registry.key(), registry));
            registry.keySet().stream().filter(k -> !before.contains(k))
                    .forEach(k -> registered.add(registry.key().location().getPath() + ": " + k));
        }
        modBus.post(new EntityAttributeCreationEvent(CommonHooks.attributesMap()));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        for (PackType type : client ? List.of(PackType.CLIENT_RESOURCES, PackType.SERVER_DATA) : List.of(PackType.SERVER_DATA)) {
            List<RepositorySource> sources = new ArrayList<>();
            packEvents.add(modBus.post(new AddPackFindersEvent(type, sources::add, true)));
            List<Pack> packs = new ArrayList<>();
            sources.forEach(s -> s.loadPacks(p -> { if (p.isRequired()) packs.add(p); }));
            MultiPackResourceManager.MOD_PACKS.put(type, packs);
        }
        if (client) {
            minecraft = new Minecraft(FMLPaths.GAMEDIR.get().toFile());
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            minecraft.reloadResourcePacks();
        } else {
            minecraft = null;
        }

        // The server, one player, and the client joined to it.
        server = new MinecraftServer(FMLPaths.GAMEDIR.get().resolve("world"), seed);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        server.startServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(playerId, "Dev"), ClientInformation.createDefault());
        server.getPlayerList().placeNewPlayer(player);
        if (client) {
            ClientLevel level = new ClientLevel(Level.OVERWORLD, server.registryAccess());
            minecraft.login(level, new LocalPlayer(minecraft, level, new GameProfile(playerId, "Dev")));
        }
    }

    /**
     * Loads the mod with the given stand-in mods present (see STAND_IN_MODS) and starts the server. Loading happens once
     * per JVM (registries and buses are global): a second call with the same mods and side returns the running host.
     */
    public static Host start(Set<String> standIns, boolean client) {
        return start(standIns, client, null, 0L);
    }

    public static synchronized Host start(Set<String> standIns, boolean client, Path gameDir, long seed) {
        if (current != null) {
            Set<String> wanted = new LinkedHashSet<>(List.of("minecraft", "neoforge", current.modId));
            wanted.addAll(standIns);
            if (!current.stopped && current.client == client && current.mods.equals(wanted)) return current;
            throw new IllegalStateException("The mod was already loaded in this JVM with " + current.mods + (current.client ? " (client)" : "")
                    + (current.stopped ? ", then stopped" : "") + "; use a separate JVM");
        }
        try {
            return current = new Host(standIns, client, gameDir, seed);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    /** The logged-in player (a new object after a respawn). */
    public ServerPlayer player() {
        return server.getPlayerList().getPlayer(playerId);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer(() -> true);
            if (minecraft != null) minecraft.tick();
        }
    }

    /** Runs a command as the player, as if typed in chat ("/" optional). */
    public void command(String command) {
        server.getCommands().performPrefixedCommand(player().createCommandSourceStack(), command.startsWith("/") ? command : "/" + command);
    }

    public void stop() {
        if (stopped) return;
        stopped = true;
        if (minecraft != null) minecraft.disconnect();
        server.stopServer();
        ServerLifecycleHooks.handleServerStopped(server);
    }

    public static void main(String[] args) throws IOException {
        List<String> argList = Arrays.asList(args);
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
        Host host = start(standIns, argList.contains("--client"), gameDir, seed);
        PrintStream out = System.out;
        host.printStartup(out);
        host.report(out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty()) continue;
            if (line.equals("stop")) break;
            try {
                if (line.matches("tick( \\d+)?")) {
                    host.tick(line.length() > 4 ? Integer.parseInt(line.substring(5)) : 1);
                } else {
                    host.command(line);
                    host.tick(TICKS_AFTER_COMMAND);
                }
            } catch (RuntimeException e) {
                out.println("[error] " + e);
            }
            host.report(out);
        }
        host.stop();
        out.println("Server stopped.");
    }

    public void printStartup(PrintStream out) {
        out.println("Mod " + modId + " (" + mod.getClass().getName() + "), side " + FMLEnvironment.dist + ", game dir " + FMLPaths.GAMEDIR.get());
        out.println("Mods present: " + String.join(", ", mods));
        declared.forEach(d -> out.println("  " + d));
        subscribers.forEach(s -> out.println("  subscriber " + s));
        registered.forEach(r -> out.println("  registered " + r));
        NetworkRegistry.PAYLOADS.values().forEach(p -> out.println("  payload " + p.type().id()
                + (p.toClient() ? " to client" : "") + (p.toServer() ? " to server" : "")));
        packEvents.forEach(e -> e.packFinders.forEach(f -> out.println("  pack " + f.packType() + " " + f.packLocation()
                + (f.pack() == null ? " (no pack.mcmeta found)" : " " + f.pack().getId()))));
        out.println("  commands: " + new TreeSet<>(server.getCommands().getDispatcher().getRoot().getChildren().stream().map(n -> n.getName()).toList()));
        if (minecraft != null) out.println("  renderers: " + minecraft.getEntityRenderDispatcher().renderers.keySet().stream()
                .map(t -> String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(t))).sorted().toList());
    }

    /** Prints what the player was sent since the last report: chat, action bar and payload names. */
    public void report(PrintStream out) {
        ServerPlayer p = player();
        if (p != reported) {
            reported = p;
            chatSeen = 0;
            barSeen = 0;
        }
        if (p == null) return;
        for (; chatSeen < p.chatMessages.size(); chatSeen++) out.println("[chat] " + p.chatMessages.get(chatSeen).getString());
        for (; barSeen < p.actionBarMessages.size(); barSeen++) out.println("[action bar] " + p.actionBarMessages.get(barSeen).getString());
        for (; sentSeen < PacketDistributor.SENT.size(); sentSeen++) {
            PacketDistributor.Sent s = PacketDistributor.SENT.get(sentSeen);
            out.println("[payload " + (s.toClient() ? "to client" : "to server") + "] " + s.payload().type().id());
        }
    }

    private static ClassLoader loader() {
        return Host.class.getClassLoader();
    }

    /** Every class under the mod's package (directories and jars), loaded without initializing; mixins are skipped (not woven). */
    private static List<Class<?>> scanModClasses() throws Exception {
        Set<String> names = new TreeSet<>();
        for (URL url : Collections.list(loader().getResources(MOD_PACKAGE))) {
            if (url.getProtocol().equals("jar")) {
                var jar = ((JarURLConnection) url.openConnection()).getJarFile();
                jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(MOD_PACKAGE + "/") && n.endsWith(".class")).forEach(names::add);
            } else {
                Path dir = Path.of(url.toURI());
                Path root = dir;
                for (int i = 0; i < MOD_PACKAGE.split("/").length; i++) root = root.getParent();
                Path base = root;
                try (Stream<Path> files = Files.walk(dir)) {
                    files.filter(f -> f.toString().endsWith(".class")).forEach(f -> names.add(base.relativize(f).toString().replace('\\', '/')));
                }
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) {
            String name = n.substring(0, n.length() - ".class".length()).replace('/', '.');
            if (name.contains(".mixin.")) continue;
            try {
                classes.add(Class.forName(name, false, loader()));
            } catch (LinkageError | ClassNotFoundException e) {
                // a class whose dependencies are absent is skipped, as FML's scan only reads annotations
            }
        }
        return classes;
    }

    private Object construct(Class<?> modClass) throws Exception {
        for (Constructor<?> c : modClass.getConstructors()) {
            List<Object> args = new ArrayList<>();
            for (Class<?> t : c.getParameterTypes()) {
                if (t == IEventBus.class) args.add(modBus);
                else if (t == ModContainer.class) args.add(container);
                else if (t == Dist.class) args.add(FMLEnvironment.dist);
                else break;
            }
            if (args.size() == c.getParameterCount()) return c.newInstance(args.toArray());
        }
        throw new IllegalStateException("No usable constructor in " + modClass);
    }

    /** META-INF/neoforge.mods.toml as table name -> entries (key -> unquoted value); multi-line strings are skipped. */
    private static Map<String, List<Map<String, String>>> readModsToml() throws IOException {
        Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
        Map<String, String> current = new HashMap<>();
        tables.computeIfAbsent("", k -> new ArrayList<>()).add(current);
        List<String> lines = new String(open("META-INF/neoforge.mods.toml").readAllBytes(), StandardCharsets.UTF_8).lines().toList();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).strip();
            if (line.startsWith("[[") && line.endsWith("]]")) {
                current = new HashMap<>();
                tables.computeIfAbsent(line.substring(2, line.length() - 2).strip(), k -> new ArrayList<>()).add(current);
            } else if (line.contains("=") && !line.startsWith("#")) {
                String value = line.substring(line.indexOf('=') + 1).strip();
                if (value.startsWith("'''") && (value.length() < 6 || !value.endsWith("'''"))) {
                    while (++i < lines.size() && !lines.get(i).contains("'''")) { }
                    continue;
                }
                current.put(line.substring(0, line.indexOf('=')).strip(), value.replaceAll("^[\"']+|[\"']+$", ""));
            }
        }
        return tables;
    }

    private void readMixins(String config) throws IOException {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(open(config), StandardCharsets.UTF_8)).getAsJsonObject();
        String pkg = json.get("package").getAsString();
        for (String side : List.of("mixins", "client", "server")) {
            if (!json.has(side)) continue;
            for (JsonElement e : json.getAsJsonArray(side)) {
                declared.add("mixin " + (side.equals("mixins") ? "common" : side) + " " + pkg + "." + e.getAsString() + " (" + config + ", not woven)");
            }
        }
    }

    private static InputStream open(String resource) throws IOException {
        InputStream in = loader().getResourceAsStream(resource);
        if (in == null) throw new IOException("Missing on the class path: " + resource);
        return in;
    }

    /** Every assets/&lt;namespace&gt;/lang/en_us.json on the class path, later packs overriding. */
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
        Language.inject(new Language() {
            @Override
            public String getOrDefault(String key, String fallback) {
                return strings.getOrDefault(key, fallback);
            }

            @Override
            public boolean has(String key) {
                return strings.containsKey(key);
            }

            @Override
            public boolean isDefaultRightToLeft() {
                return false;
            }
        });
    }
}
