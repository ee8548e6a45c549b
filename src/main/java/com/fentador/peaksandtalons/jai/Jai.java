package com.fentador.peaksandtalons.jai;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * JAI — the companion's voice in your head.
 *
 * You wake it up by reading an Ancient Scroll. Once awake, the client is told
 * through {@link JaiClientHook} and it can be renamed by the player. Awake
 * state and the chosen name are persistent player data.
 *
 * The client half is reached through {@link JaiClientHook} so this class stays
 * safe to load on a dedicated server.
 */
public final class Jai {

    public static final String DEFAULT_NAME = "JAI";
    public static final int MAX_NAME = 24;

    /** Player persistent-data keys (kept under our own root so we never collide). */
    private static final String KEY_UNLOCKED = "PATJaiAwake";
    private static final String KEY_NAME = "PATJaiName";

    private Jai() {
    }

    /** The "PlayerPersisted" sub-tag of the player's persistent data, created if missing. */
    private static CompoundTag data(Player player) {
        // The sub-tag is created on first access, so later reads and writes through getCompound
        // reach the stored tag rather than a detached one.
        CompoundTag tag = player.getPersistentData();
        if (!tag.contains("PlayerPersisted", Tag.TAG_COMPOUND)) {
            tag.put("PlayerPersisted", new CompoundTag());
        }
        return tag.getCompound("PlayerPersisted");
    }

    public static boolean awake(Player player) {
        return data(player).getBoolean(KEY_UNLOCKED);
    }

    public static String name(Player player) {
        String n = data(player).getString(KEY_NAME);
        // A missing key reads as an empty string, so a player who never renamed gets DEFAULT_NAME.
        return n.isBlank() ? DEFAULT_NAME : n;
    }

    /** Strip anything that isn't letters, digits, spaces or a few safe marks; trim to length. */
    public static String clean(String raw) {
        if (raw == null) return DEFAULT_NAME;
        StringBuilder sb = new StringBuilder();
        for (char ch : raw.toCharArray()) {
            // isLetterOrDigit also accepts non-ASCII letters and digits. Every other character is
            // dropped.
            if (Character.isLetterOrDigit(ch) || ch == ' ' || ch == '-' || ch == '\'' || ch == '.' || ch == '_') {
                sb.append(ch);
            }
        }
        // Runs of spaces collapse to one, so "Sky   Hawk!" becomes "Sky Hawk".
        String out = sb.toString().trim().replaceAll(" +", " ");
        // The second trim stops a cut at 24 from leaving a trailing space, so the result can be
        // shorter than MAX_NAME.
        if (out.length() > MAX_NAME) out = out.substring(0, MAX_NAME).trim();
        // Input that cleans down to nothing, such as "!!!", falls back to DEFAULT_NAME.
        return out.isEmpty() ? DEFAULT_NAME : out;
    }

    /** Push the persistent state to a player's client. */
    public static void sync(ServerPlayer player, boolean prompt) {
        PacketDistributor.sendToPlayer(player, new Sync(awake(player), name(player), prompt));
    }

    /** Wake JAI up. Idempotent — returns false if it was already awake. */
    public static boolean awaken(ServerPlayer player) {
        // The flag is checked before it is written, so the advancement and the client prompt fire
        // only on the first awakening.
        if (awake(player)) return false;
        data(player).putBoolean(KEY_UNLOCKED, true);
        award(player, "jai/awakened");
        sync(player, true);
        return true;
    }

    public static void rename(ServerPlayer player, String raw) {
        String clean = clean(raw);
        // The cleaned name is stored even when it equals DEFAULT_NAME, replacing any earlier
        // custom name.
        data(player).putString(KEY_NAME, clean);
        sync(player, false);
        player.displayClientMessage(Component.literal(clean.equals(DEFAULT_NAME)
                ? "Your companion keeps the name " + DEFAULT_NAME + "."
                : "Your companion answers to " + clean + " now.").withStyle(ChatFormatting.GOLD), true);
    }

    // ---------------------------------------------------------------- achievements

    /** Grant every remaining criterion of one of our advancements. */
    static void award(ServerPlayer player, String id) {
        AdvancementHolder holder = player.server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("peaksandtalons", id));
        // An unknown advancement id is ignored without error.
        if (holder == null) return;
        for (String criterion : player.getAdvancements().getOrStartProgress(holder).getRemainingCriteria()) {
            player.getAdvancements().award(holder, criterion);
        }
    }

    static boolean done(ServerPlayer player, String id) {
        AdvancementHolder holder = player.server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("peaksandtalons", id));
        // A missing advancement counts as done, so callers such as the log check stop trying
        // instead of repeating the work.
        return holder == null || player.getAdvancements().getOrStartProgress(holder).isDone();
    }

    // ---------------------------------------------------------------- network

    /** Server -> client: here is your JAI's current state. */
    public record Sync(boolean unlocked, String name, boolean prompt) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Sync> TYPE =
                new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("peaksandtalons", "jai_sync"));

        /**
         * Field order here defines the wire format: unlocked, name, prompt. Both sides must use
         * the same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Sync> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, Sync::unlocked,
                ByteBufCodecs.STRING_UTF8, Sync::name,
                ByteBufCodecs.BOOL, Sync::prompt,
                Sync::new);

        @Override
        public CustomPacketPayload.Type<Sync> type() {
            return TYPE;
        }
    }

    /** Client -> server: rename my JAI. */
    public record Rename(String name) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Rename> TYPE =
                new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("peaksandtalons", "jai_rename"));

        public static final StreamCodec<RegistryFriendlyByteBuf, Rename> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Rename::name,
                Rename::new);

        @Override
        public CustomPacketPayload.Type<Rename> type() {
            return TYPE;
        }
    }
}
