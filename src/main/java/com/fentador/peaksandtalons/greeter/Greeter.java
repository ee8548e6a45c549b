/*
 * Server-side greeting logic: on every 40th tick after the first few seconds, each player who is
 * not yet greeted gets a coach mob of their own within 32 blocks. A new one spawns on a standable
 * block in front of the player when the coach is missing, too far away or in another level, and it
 * is discarded once the player counts as greeted. The coach's UUID and a done flag live in a
 * sub-compound of the player's persistent data. The Finish payload from the client is checked for
 * ownership and range before finish() hands out the books. An operator command resets the state
 * and respawns the coach, and Setup registers the entity type, its attributes and both payloads on
 * the mod bus.
 */
package com.fentador.peaksandtalons.greeter;

import com.fentador.peaksandtalons.multiplayer.ProgressionRewards;
import com.fentador.peaksandtalons.multiplayer.StarterBooks;

import io.netty.buffer.ByteBuf;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Keeps a Coach Mine Craftlin mob near each player who has not been greeted yet. Finishing her
 * dialogue hands out the starter quest books.
 */
@EventBusSubscriber(modid = "peaksandtalons")
public final class Greeter {
    private Greeter() {
    }

    /**
     * Also used by the client dialogue as its screen title and as the name label drawn above its
     * box.
     */
    public static final String NAME = "Coach Mine Craftlin";
    /**
     * Setup.register registers COACH_TYPE under this id, and the builder's string id matches it.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("peaksandtalons", "coach");

    // Set once the player has finished the coach's dialogue.
    static final String DONE = "pt_coach_greeted";
    // UUID of the player's current coach.
    static final String COACH = "pt_coach_id";

    /**
     * Assigned only inside Setup.register, so it stays null until the entity-type registration has
     * run; spawn() and the attribute event depend on that order.
     */
    public static EntityType<CoachEntity> COACH_TYPE;

    /** Server -> client: open the dialogue screen for this coach. */
    public record Open(int entity) implements CustomPacketPayload {
        public static final Type<Open> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("peaksandtalons", "coach_open"));
        /**
         * The wire format is only the entity's network id as a VarInt, which the receiving side
         * resolves against its own level.
         */
        public static final StreamCodec<ByteBuf, Open> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, Open::entity,
            Open::new
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client -> server: the player finished the dialogue and gave their favorite team. */
    public record Finish(int entity, String team) implements CustomPacketPayload {
        public static final Type<Finish> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("peaksandtalons", "coach_finish"));
        /**
         * The entity id is sent as a VarInt followed by the team as UTF-8 text; the server
         * resolves the id again and checks ownership itself rather than relying on it.
         */
        public static final StreamCodec<ByteBuf, Finish> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, Finish::entity,
            ByteBufCodecs.STRING_UTF8, Finish::team,
            Finish::new
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Returns the nested PlayerPersisted compound, creating it on first use, so every accessor
     * here can call it repeatedly without a null check and write into the stored tag.
     */
    static CompoundTag data(Player player) {
        CompoundTag persisted = player.getPersistentData();
        if (!persisted.contains("PlayerPersisted")) {
            persisted.put("PlayerPersisted", new CompoundTag());
        }
        return persisted.getCompound("PlayerPersisted");
    }

    /**
     * Because the receipt is checked as well, a player who already holds that book receipt counts
     * as greeted and never gets a coach.
     */
    public static boolean greeted(ServerPlayer player) {
        // Already finished the dialogue, or already received the starter books.
        return data(player).getBoolean(DONE) || ProgressionRewards.receipts(player).getBoolean("book:ftbquests");
    }

    /**
     * A player with no stored UUID matches no coach; otherwise the UUIDs must be equal.
     */
    static boolean isCurrentCoach(ServerPlayer player, CoachEntity coach) {
        CompoundTag root = data(player);
        return root.hasUUID(COACH) && root.getUUID(COACH).equals(coach.getUUID());
    }

    /** Called when the player finishes the dialogue (from the screen). Idempotent. */
    static void finish(ServerPlayer player, CoachEntity coach, String team) {
        // This early return keeps repeat calls from delivering the books a second time.
        if (data(player).getBoolean(DONE)) {
            return;
        }
        data(player).putBoolean(DONE, true);
        // Forgetting the UUID means tick() no longer looks this coach up.
        data(player).remove(COACH);
        StarterBooks.deliver(player);
        player.displayClientMessage(Component.literal("Coach Mine Craftlin handed you your quest books.")
            .withStyle(ChatFormatting.GOLD), false);
        // With a null or dead coach, only the books and the chat message are handed out.
        if (coach != null && coach.isAlive()) {
            coach.farewell();
        }
    }

    /**
     * Does work only for server players, from tick 60 on and only on multiples of 40; tick 60
     * itself is skipped because 60 % 40 is 20, so the first pass is at 80.
     */
    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount < 60 || player.tickCount % 40 != 0) {
            return;
        }
        if (greeted(player)) {
            // Already greeted: remove any leftover coach and forget her.
            CompoundTag root = data(player);
            // A leftover coach is discarded only if it is loaded in the player's current level,
            // but the UUID is dropped either way, so it is not searched for again.
            if (root.hasUUID(COACH)) {
                if (player.serverLevel().getEntity(root.getUUID(COACH)) instanceof CoachEntity coach) {
                    coach.discard();
                }
                root.remove(COACH);
            }
            return;
        }
        if (player.isSpectator()) { // no coach for spectators
            return;
        }

        CoachEntity coach = current(player);
        // Squared distance is compared with 32 * 32 = 1024 to avoid a square root; a coach in
        // another level is replaced instead of followed.
        if (coach == null || coach.level() != player.level() || coach.distanceToSqr(player) > 32.0 * 32.0) {
            if (coach != null) {
                coach.discard();
            }
            coach = spawn(player);
        }

        // Periodic hint while the coach is waiting.
        if (coach != null && player.tickCount % 120 == 0) {
            player.displayClientMessage(Component.literal("Right-click Coach Mine Craftlin to get your quest books")
                .withStyle(ChatFormatting.YELLOW), true);
        }
    }

    /**
     * Only the player's current server level is searched, so a coach that is unloaded, elsewhere,
     * dead or of another entity class yields null, which tick() treats as missing.
     */
    static CoachEntity current(ServerPlayer player) {
        CompoundTag root = data(player);
        return root.hasUUID(COACH) && player.serverLevel().getEntity(root.getUUID(COACH)) instanceof CoachEntity coach
            && coach.isAlive() ? coach : null;
    }

    /**
     * Returns null, without touching the stored UUID, when the type cannot create an entity.
     */
    static CoachEntity spawn(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        CoachEntity coach = COACH_TYPE.create(level);
        if (coach == null) {
            return null;
        }
        BlockPos pos = standSpot(level, player);
        // Adding 0.5 to X and Z centres the mob on the block instead of its corner.
        coach.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F);
        // atan2 gives the coach-to-player heading in radians; after conversion to degrees,
        // subtracting 90 matches yaw, where 0 faces +Z. For example, a player 3 blocks along +X
        // gives atan2(0, 3) = 0, so yaw is -90, which faces +X.
        float yaw = (float) (Mth.atan2(player.getZ() - coach.getZ(), player.getX() - coach.getX()) * (180.0 / Math.PI)) - 90.0F;
        // Entity, head and body yaw are all set so the whole model starts out facing the player.
        coach.setYRot(yaw);
        coach.setYHeadRot(yaw);
        coach.yBodyRot = yaw;
        coach.setOwner(player.getUUID()); // owned by this player
        // finalizeSpawn runs before addFreshEntity, so the mob is initialised before it enters the
        // world.
        coach.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.EVENT, null);
        level.addFreshEntity(coach);
        // Saved after the entity is added, so current() finds it on the next pass.
        data(player).putUUID(COACH, coach.getUUID());
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, coach.getX(), coach.getY() + 1.0, coach.getZ(), 12, 0.4, 0.6, 0.4, 0.0);
        return coach;
    }

    // A standable spot in front of the player, tried from 4 down to 2 blocks away and fanning out to
    // the sides, with a solid floor and room for feet and head.
    static BlockPos standSpot(ServerLevel level, ServerPlayer player) {
        BlockPos center = player.blockPosition();
        double base = Math.toRadians(player.getYRot());
        for (int radius = 4; radius >= 2; radius--) {
            for (int i = 0; i < 8; i++) {
                // Candidates alternate sides of the facing direction in 45-degree steps: i = 0..7
                // gives 0, -45, +45, -90, +90, -135, +135 and -180 degrees, ending directly behind
                // the player.
                double angle = base + (i % 2 == 0 ? 1 : -1) * (((i + 1) / 2) * (Math.PI / 4));
                // -sin and cos turn the angle into a facing vector, so angle 0 with yaw 0 lands
                // radius blocks along +Z; offsets are rounded to whole blocks.
                int x = center.getX() + (int) Math.round(-Math.sin(angle) * radius);
                int z = center.getZ() + (int) Math.round(Math.cos(angle) * radius);
                // Within a couple of blocks of the player's feet height.
                for (int dy = 2; dy >= -3; dy--) {
                    // dy goes from 2 above to 3 below, so the topmost standable spot in each
                    // column wins.
                    BlockPos feet = new BlockPos(x, center.getY() + dy, z);
                    BlockPos floor = feet.below();
                    // The floor needs a sturdy top face, the feet block needs no collision and no
                    // fluid, and the head block needs no collision, which fits the 1.8-tall mob.
                    if (level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)
                        && level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()
                        && level.getFluidState(feet).isEmpty()
                        && level.getBlockState(feet.above()).getCollisionShape(level, feet.above()).isEmpty()) {
                        return feet;
                    }
                }
            }
        }
        return center; // nowhere better; fall back to the player's own spot
    }

    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        // Requires permission level 2; getPlayerOrException makes the command fail when it is run
        // by a non-player source.
        event.getDispatcher().register(Commands.literal("ptcoach")
            .requires(source -> source.hasPermission(2))
            .executes(ctx -> {
                ServerPlayer player = ctx.getSource().getPlayerOrException();
                // Clear the greeted flag and the starter-book receipts so the coach runs again.
                data(player).putBoolean(DONE, false);
                // All three starter-book receipts are cleared, not only the one greeted() checks.
                CompoundTag receipts = ProgressionRewards.receipts(player);
                for (String key : new String[] {"book:ftbquests", "book:apotheosis", "book:industrialforegoing"}) {
                    receipts.remove(key);
                }
                // The tracked coach is discarded first so the player does not end up with two, and
                // spawn() then overwrites the stored UUID.
                CoachEntity tracked = current(player);
                if (tracked != null) {
                    tracked.discard();
                }
                spawn(player);
                ctx.getSource().sendSuccess(() -> Component.literal("Coach Mine Craftlin is back. Go say hi."),
                    false);
                return 1;
            }));
    }

    /**
     * Mod-bus listeners; attributes() reads COACH_TYPE, so it relies on register() having run
     * first.
     */
    @EventBusSubscriber(modid = "peaksandtalons", bus = EventBusSubscriber.Bus.MOD)
    public static final class Setup {
        private Setup() {
        }

        @SubscribeEvent
        public static void register(RegisterEvent event) {
            event.register(Registries.ENTITY_TYPE, helper -> {
                // The hitbox is 0.6 by 1.8 with eye height 1.62, the tracking range of 10 is in
                // chunks, and fire immunity stops the coach from burning.
                COACH_TYPE = EntityType.Builder.of(CoachEntity::new, MobCategory.MISC)
                    .sized(0.6F, 1.8F)
                    .eyeHeight(1.62F)
                    .clientTrackingRange(10)
                    .fireImmune()
                    .build("peaksandtalons:coach");
                helper.register(ID, COACH_TYPE);
            });
        }

        @SubscribeEvent
        public static void attributes(EntityAttributeCreationEvent event) {
            event.put(COACH_TYPE, CoachEntity.attributes().build());
        }

        @SubscribeEvent
        public static void payloads(RegisterPayloadHandlersEvent event) {
            // optional() lets a peer without these payloads still connect; the version string must
            // match on both sides.
            PayloadRegistrar registrar = event.registrar("coach1").optional();
            // Handlers run on the network thread, so enqueueWork moves the screen opening and the
            // finish logic onto the main thread.
            registrar.playToClient(Open.TYPE, Open.CODEC, (msg, ctx) -> ctx.enqueueWork(() -> GreeterClientHook.open(msg.entity())));
            registrar.playToServer(Finish.TYPE, Finish.CODEC, (msg, ctx) -> ctx.enqueueWork(() -> {
                // Non-server senders and players already greeted are dropped before the entity id
                // is resolved.
                if (!(ctx.player() instanceof ServerPlayer player) || greeted(player)) {
                    return;
                }
                // Only honor a finish naming the player's own coach, in range.
                if (!(player.level().getEntity(msg.entity()) instanceof CoachEntity coach)
                    || !coach.isOwnedBy(player) || coach.distanceToSqr(player) >= 16.0 * 16.0) {
                    return;
                }
                finish(player, coach, msg.team());
            }));
        }
    }
}
