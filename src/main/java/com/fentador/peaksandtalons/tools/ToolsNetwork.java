/*
 * Registers two optional payloads under the network version "tools1": a server-to-client snapshot
 * and a client-to-server action. On the client, the snapshot is copied into Tools.ClientState on
 * the main thread, and its open flag is then passed to ToolsClientHook, so this shared code never
 * names a client class. On the server, each action is dispatched by its kind, and any unhandled
 * kind answers with a fresh snapshot that does not open the screen.
 */
package com.fentador.peaksandtalons.tools;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.puffish.skillsmod.api.SkillsAPI;

/**
 * The tools network: the server sends the {@code tools_sync} snapshot (points, progress, what is
 * unlocked, and whether to open the tools screen), and the client sends {@code tools_action}
 * for a buy, a manual XP submission, or opening Skills.
 */
@EventBusSubscriber(modid = "peaksandtalons", bus = EventBusSubscriber.Bus.MOD)
public final class ToolsNetwork {

    /**
     * Action kinds, sent as the VAR_INT kind of Action. SYNC has no case of its own, so it reaches
     * the default branch and resends the snapshot.
     */
    public static final int SYNC = 0, BUY = 1, XP_LEVEL = 2, XP_ALL = 3, OPEN_SKILLS = 4;

    private ToolsNetwork() {
    }

    /** {@code unlocked} is a comma-separated list; {@code open} asks the client to open the tools screen. */
    public record Sync(int points, int progress, boolean party, String team, String unlocked,
                       boolean open) implements CustomPacketPayload {
        public static final Type<Sync> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("peaksandtalons", "tools_sync"));
        /**
         * The order of the pairs fixes the wire order, so both sides must use this same order.
         * Reordering them changes the encoding.
         */
        public static final StreamCodec<ByteBuf, Sync> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Sync::points,
                ByteBufCodecs.VAR_INT, Sync::progress,
                ByteBufCodecs.BOOL, Sync::party,
                ByteBufCodecs.STRING_UTF8, Sync::team,
                ByteBufCodecs.STRING_UTF8, Sync::unlocked,
                ByteBufCodecs.BOOL, Sync::open,
                Sync::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Action(int kind, String arg) implements CustomPacketPayload {
        public static final Type<Action> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("peaksandtalons", "tools_action"));
        public static final StreamCodec<ByteBuf, Action> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Action::kind,
                ByteBufCodecs.STRING_UTF8, Action::arg,
                Action::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    @SubscribeEvent
    public static void payloads(RegisterPayloadHandlersEvent event) {
        // optional() allows a connection to proceed even when the other side has not registered
        // these payloads.
        PayloadRegistrar r = event.registrar("tools1").optional();
        r.playToClient(Sync.TYPE, Sync.CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
            Tools.ClientState.points = p.points();
            Tools.ClientState.progress = p.progress();
            Tools.ClientState.party = p.party();
            Tools.ClientState.team = p.team();
            // Splitting an empty string gives one empty element, so an empty list is mapped to an
            // empty set instead. For example, "a,b" gives {a, b} in that order.
            Tools.ClientState.unlocked = p.unlocked().isEmpty()
                    ? Set.of()
                    : new LinkedHashSet<>(Arrays.asList(p.unlocked().split(",")));
            Tools.ClientState.synced = true;
            // This runs after every ClientState field is set, so a screen opened by the hook reads
            // the new values.
            ToolsClientHook.synced(p.open());
        }));
        r.playToServer(Action.TYPE, Action.CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
            // Actions are only acted on for a server-side player. Anything else is dropped without
            // a reply.
            if (!(ctx.player() instanceof ServerPlayer sp)) {
                return;
            }
            switch (p.kind()) {
                case BUY -> Tools.buy(sp, p.arg());
                case XP_LEVEL -> Tools.submitXp(sp, false);
                case XP_ALL -> Tools.submitXp(sp, true);
                case OPEN_SKILLS -> openSkills(sp, p.arg());
                // SYNC (0) and any unknown kind resend the state with open set to false.
                default -> Tools.sync(sp, false);
            }
        }));
    }

    /** Opens the Skills screen for the player, at the named category if one is given; any failure is logged. */
    private static void openSkills(ServerPlayer player, String category) {
        try {
            // An empty argument opens the main Skills screen. Otherwise the argument is parsed as
            // a resource location, and an unknown category opens nothing.
            if (category.isEmpty()) SkillsAPI.openScreen(player);
            else SkillsAPI.getCategory(ResourceLocation.parse(category)).ifPresent(c -> c.openScreen(player));
        } catch (Throwable t) {
            // Catching Throwable also covers a category string that fails to parse, and keeps the
            // failure inside this handler.
            Tools.LOG.warn("Tools: could not open the skills screen", t);
        }
    }
}
