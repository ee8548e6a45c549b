package com.fentador.peaksandtalons.compat.whaledeck;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Networking for the whale deck: deck block and raised-state syncs to clients, and deck block
 * removal requests to the server.
 */
public final class WhaleDeckNet {

    /** One deck block edit: local offset, the state id ({@link Block#getId}), and its block entity data. */
    public record DeckBlock(int entityId, BlockPos local, int stateId, CompoundTag nbt)
            implements CustomPacketPayload {
        public static final Type<DeckBlock> TYPE = new Type<>(WhaleDeck.id("whale_deck_block"));
        /**
         * Writer and reader must keep the same field order (entityId, local, stateId, nbt), so any
         * added field has to go into both lambdas at the same position.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, DeckBlock> CODEC = StreamCodec.of(
                (buf, m) -> { buf.writeVarInt(m.entityId); buf.writeBlockPos(m.local);
                    buf.writeVarInt(m.stateId); buf.writeNbt(m.nbt); },
                buf -> new DeckBlock(buf.readVarInt(), buf.readBlockPos(), buf.readVarInt(), buf.readNbt()));

        @Override
        public Type<DeckBlock> type() { return TYPE; }
    }

    /** A whale's raised state changed. */
    public record WhaleRaised(int whaleId, boolean raised) implements CustomPacketPayload {
        public static final Type<WhaleRaised> TYPE = new Type<>(WhaleDeck.id("whale_deck_raised"));
        public static final StreamCodec<RegistryFriendlyByteBuf, WhaleRaised> CODEC = StreamCodec.of(
                (buf, m) -> { buf.writeVarInt(m.whaleId); buf.writeBoolean(m.raised); },
                buf -> new WhaleRaised(buf.readVarInt(), buf.readBoolean()));

        @Override
        public Type<WhaleRaised> type() { return TYPE; }
    }

    /** Client request to remove a deck block. */
    public record DeckBreak(int entityId, BlockPos local) implements CustomPacketPayload {
        public static final Type<DeckBreak> TYPE = new Type<>(WhaleDeck.id("whale_deck_break"));
        public static final StreamCodec<RegistryFriendlyByteBuf, DeckBreak> CODEC = StreamCodec.of(
                (buf, m) -> { buf.writeVarInt(m.entityId); buf.writeBlockPos(m.local); },
                buf -> new DeckBreak(buf.readVarInt(), buf.readBlockPos()));

        @Override
        public Type<DeckBreak> type() { return TYPE; }
    }

    static void register(RegisterPayloadHandlersEvent e) {
        // Optional payloads let a peer without these channels still connect. The version string
        // should change whenever a codec's wire layout changes.
        PayloadRegistrar r = e.registrar("1").optional();
        r.playToClient(DeckBlock.TYPE, DeckBlock.CODEC,
                (m, ctx) -> ctx.enqueueWork(() -> WhaleDeckClientHooks.onDeckBlock(m)));
        r.playToClient(WhaleRaised.TYPE, WhaleRaised.CODEC,
                (m, ctx) -> ctx.enqueueWork(() -> WhaleDeckClientHooks.onRaised(m)));
        // The entity id comes from the client, so it is looked up in the sender's own level, and
        // the request is dropped unless it names a WhaleDeckEntity there.
        r.playToServer(DeckBreak.TYPE, DeckBreak.CODEC, (m, ctx) -> ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer sp
                    && sp.level().getEntity(m.entityId()) instanceof WhaleDeckEntity deck)
                WhaleDeckBuilding.remove(deck, sp, m.local());
        }));
    }

    /** Sync one deck block (or air when {@code state} is null) to the deck's trackers. */
    static void syncBlock(WhaleDeckEntity deck, BlockPos local, BlockState state, CompoundTag nbt) {
        // A null state is sent as id -1, which stands for air (the block was removed).
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(deck,
                new DeckBlock(deck.getId(), local, state == null ? -1 : Block.getId(state), nbt));
    }

    /** Sync a whale's raised flag to those tracking it. */
    static void sendRaised(Entity whale, boolean raised) {
        // Goes only to players tracking the whale, not to the whale itself.
        PacketDistributor.sendToPlayersTrackingEntity(whale, new WhaleRaised(whale.getId(), raised));
    }

    /** Sync a whale's raised flag to one player. */
    static void sendRaisedTo(ServerPlayer player, Entity whale, boolean raised) {
        // Targets a single player, unlike sendRaised, which goes to everyone tracking the whale.
        PacketDistributor.sendToPlayer(player, new WhaleRaised(whale.getId(), raised));
    }

    private WhaleDeckNet() {
    }
}
