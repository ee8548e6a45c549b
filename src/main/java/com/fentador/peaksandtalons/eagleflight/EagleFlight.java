package com.fentador.peaksandtalons.eagleflight;

import com.fentador.peaksandtalons.entity.EagleEntity;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Server half of eagle flight: the two riding gestures. These payloads carry only intents — "let go
 * of me" (double-tap sneak) and "give me a burst" (the windburst key) — and the server decides
 * whether they mean anything.
 */
@EventBusSubscriber(modid = "peaksandtalons", bus = EventBusSubscriber.Bus.MOD)
public final class EagleFlight {

    /** Windburst recharge: five seconds between bursts. */
    public static final int WINDBURST_COOLDOWN_TICKS = 100;
    /** Impulse along the look direction for one windburst. */
    public static final double WINDBURST_IMPULSE = 1.2;

    /** Players who requested a dismount; drained by {@link #consumeDismount}. */
    static final Set<UUID> WANTS_DISMOUNT = ConcurrentHashMap.newKeySet();

    /** Per player: server game time of the last accepted burst (anti-spam without trusting the client). */
    static final Map<UUID, Long> LAST_WINDBURST = new ConcurrentHashMap<>();

    public record Dismount() implements CustomPacketPayload {
        public static final Type<Dismount> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("peaksandtalons", "eagle_dismount"));
        /**
         * The unit codec writes no bytes, and every decode returns the same instance.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Dismount> CODEC = StreamCodec.unit(new Dismount());

        @Override
        public Type<Dismount> type() {
            return TYPE;
        }
    }

    public record Windburst(Vec3 look) implements CustomPacketPayload {
        public static final Type<Windburst> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("peaksandtalons", "eagle_windburst"));
        /**
         * The vector is written and read as x, y, z; both lambdas must keep that order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Windburst> CODEC = StreamCodec.of(
                (buf, m) -> { buf.writeDouble(m.look.x); buf.writeDouble(m.look.y); buf.writeDouble(m.look.z); },
                buf -> new Windburst(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble())));

        @Override
        public Type<Windburst> type() {
            return TYPE;
        }
    }

    @SubscribeEvent
    public static void payloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar r = event.registrar("1").optional();
        r.playToServer(Dismount.TYPE, Dismount.CODEC, (m, ctx) -> ctx.enqueueWork(() -> {
            // A request only counts if the sender is controlling an eagle when it arrives.
            // Repeated requests collapse into one entry in the set.
            if (ctx.player() instanceof ServerPlayer sp && sp.getControlledVehicle() instanceof EagleEntity) {
                WANTS_DISMOUNT.add(sp.getUUID());
            }
        }));
        r.playToServer(Windburst.TYPE, Windburst.CODEC, (m, ctx) -> ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer sp) windburstEffects(sp);
        }));
    }

    /**
     * Feedback for an accepted burst: a dragon flap, a breeze charge burst and cloud and gust
     * particles at the eagle. Gated by a server-side cooldown per rider; the impulse itself is
     * applied client-side (see {@link EagleEntity#windburst}).
     */
    static void windburstEffects(ServerPlayer rider) {
        // Bursts from a rider whose eagle is not in rider flight, or is not flying, get no
        // effects.
        if (!(rider.getControlledVehicle() instanceof EagleEntity eagle)
                || !eagle.riderFlight() || !eagle.isFlying()) {
            return;
        }
        if (!(rider.level() instanceof ServerLevel level)) {
            return;
        }
        long now = level.getGameTime();
        Long last = LAST_WINDBURST.get(rider.getUUID());
        // The effective server gap is 100 - 5 = 95 ticks. A burst 95 ticks after the last one is
        // accepted, while one at 94 is dropped. The client itself waits the full 100.
        if (last != null && now - last < WINDBURST_COOLDOWN_TICKS - 5) return;  // a few ticks of slack
        // The time is stored only for accepted bursts, so rejected spam never pushes the cooldown
        // further out.
        LAST_WINDBURST.put(rider.getUUID(), now);
        level.playSound(null, eagle.getX(), eagle.getY(), eagle.getZ(),
                SoundEvents.ENDER_DRAGON_FLAP, SoundSource.PLAYERS, 1.2f, 1.35f);
        level.playSound(null, eagle.getX(), eagle.getY(), eagle.getZ(),
                SoundEvents.BREEZE_WIND_CHARGE_BURST.value(), SoundSource.PLAYERS, 0.8f, 1.1f);
        level.sendParticles(ParticleTypes.CLOUD, eagle.getX(), eagle.getY() + 0.6, eagle.getZ(), 18, 0.6, 0.3, 0.6, 0.12);
        level.sendParticles(ParticleTypes.GUST, eagle.getX(), eagle.getY() + 0.6, eagle.getZ(), 1, 0.0, 0, 0, 0);
    }

    /** Drain one player's dismount request. */
    public static boolean consumeDismount(Player player) {
        // Returns true once per recorded request, and the request is cleared by this call.
        return WANTS_DISMOUNT.remove(player.getUUID());
    }

    private EagleFlight() {
    }
}
