package com.fentador.peaksandtalons.greeter;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Coach Mine Craftlin: a named, glowing, invulnerable greeter who hosts the
 * Greeter dialogue and waves goodbye in rainbow when it's done.
 *
 * <p>He is immovable and indestructible so a new player can never lose him
 * while the dialogue is open. He stays until his owner has been greeted.</p>
 */
public class CoachEntity extends PathfinderMob {

    /** Synced flag flipped when the player sends him off — drives the rainbow
     *  farewell on the client. */
    private static final EntityDataAccessor<Boolean> FAREWELL =
            SynchedEntityData.defineId(CoachEntity.class, EntityDataSerializers.BOOLEAN);

    /** How long the wave-goodbye plays before he vanishes. */
    public static final int FAREWELL_TICKS = 40;

    /** The player this coach is kept for. Null means anyone may talk to him;
     *  otherwise other players cannot open or dismiss him. */
    private UUID owner;
    /**
     * This is not saved, so a farewell cut short by unloading does not resume.
     */
    private int farewellTicks;

    public CoachEntity(EntityType<? extends CoachEntity> type, Level level) {
        super(type, level);
        // Together with the hurt and push overrides below, this keeps the coach in place while the
        // dialogue is open.
        this.setInvulnerable(true);   // never lose the coach mid-dialogue
        this.setPersistenceRequired(); // never despawned
        this.setGlowingTag(true);     // easy to find
        this.setCustomName(Component.literal("Coach Mine Craftlin"));
        this.setCustomNameVisible(true);
    }

    public static AttributeSupplier.Builder attributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(FAREWELL, false);
    }

    @Override
    protected void registerGoals() {
        // No movement at all — he only looks at players and around.
        this.goalSelector.addGoal(1, new LookAtPlayerGoal(this, Player.class, 12.0F, 1.0F));
        this.goalSelector.addGoal(2, new RandomLookAroundGoal(this));
    }

    /** True while the rainbow farewell is playing (surface → model/renderer). */
    public boolean farewellColours() {
        return this.entityData.get(FAREWELL);
    }

    void setOwner(UUID owner) {
        this.owner = owner;
    }

    boolean isOwnedBy(Player player) {
        return this.owner == null || this.owner.equals(player.getUUID());
    }

    /** Server-side: start waving goodbye in colour, then vanish. */
    void farewell() {
        // This makes a second call during the wave a no-op, so the timer is never restarted.
        if (this.farewellTicks > 0) return;
        // The flag is synced, so clients switch to the rainbow look while the server counts down.
        this.entityData.set(FAREWELL, true);
        this.farewellTicks = FAREWELL_TICKS;
        this.setGlowingTag(false);
        if (this.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.FIREWORK, this.getX(), this.getY() + 1.1D,
                    this.getZ(), 25, 0.3D, 0.5D, 0.3D, 0.05D);
            server.playSound(null, this.blockPosition(), SoundEvents.PLAYER_LEVELUP,
                    SoundSource.NEUTRAL, 0.7F, 1.3F);
        }
    }

    /** Disappear in a puff of smoke. */
    private void vanish() {
        if (this.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.POOF, this.getX(), this.getY() + 1.0D,
                    this.getZ(), 40, 0.35D, 0.6D, 0.35D, 0.03D);
            server.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY() + 0.6D,
                    this.getZ(), 12, 0.3D, 0.4D, 0.3D, 0.02D);
            server.playSound(null, this.blockPosition(), SoundEvents.ILLUSIONER_MIRROR_MOVE,
                    SoundSource.NEUTRAL, 0.8F, 1.2F);
        }
        // Removal follows the effects at once, with no further delay.
        this.discard();
    }

    @Override
    public void tick() {
        super.tick();
        // The countdown and the owner checks run only on the server. Clients only read the synced
        // flag.
        if (this.level().isClientSide) return;

        if (this.farewellTicks > 0) {
            // Waving goodbye — trickle little music notes over the rainbow.
            if (this.farewellTicks % 8 == 0 && this.level() instanceof ServerLevel server) {
                server.sendParticles(ParticleTypes.NOTE, this.getX(), this.getY() + 2.2D,
                        this.getZ(), 1, 0.2D, 0.1D, 0.2D, 1.0D);
            }
            if (--this.farewellTicks == 0) {
                this.vanish();
            }
            // During the farewell the owner check is skipped, so the wave is never cut short by a
            // silent discard.
            return;
        }

        // Once a second: leave if the online owner has been greeted or is no
        // longer tied to this coach.
        if (this.tickCount % 20 == 0 && this.owner != null
                && this.level().getServer() != null) {
            ServerPlayer owner = this.level().getServer().getPlayerList().getPlayer(this.owner);
            if (owner != null && (Greeter.greeted(owner)
                    || !Greeter.isCurrentCoach(owner, this))) {
                // This removes him quietly, without the smoke of vanish.
                this.discard();
            }
        }
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The off-hand call is passed on, so one click is handled once.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // Clicks during the farewell are ignored, but the success result still consumes them.
        if (player instanceof ServerPlayer serverPlayer && this.farewellTicks == 0) {
            if (!this.isOwnedBy(serverPlayer)) {
                serverPlayer.displayClientMessage(Component.literal(
                        "Coach Mine Craftlin is waiting for someone else. Yours is close by!"), true);
            } else if (Greeter.greeted(serverPlayer)) {
                // Already greeted: nothing left to say.
                this.vanish();
            } else {
                // Only the entity id is sent, and the client opens the dialogue for that coach.
                PacketDistributor.sendToPlayer(serverPlayer, new Greeter.Open(this.getId()));
            }
        }
        // Returning success on both sides keeps the click from falling through to item use.
        return InteractionResult.sidedSuccess(this.level().isClientSide);
    }

    // Invulnerable by nature, and planted firmly where he stands.
    @Override
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected void doPush(Entity entity) {
    }

    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    /** Never discarded by natural despawning. */
    @Override
    public boolean requiresCustomPersistence() {
        return true;
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    // ---- Persistence: the owner survives a world save. ----

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // With no owner nothing is written, and on load he stays open to anyone.
        if (this.owner != null) tag.putUUID("Owner", this.owner);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("Owner")) this.owner = tag.getUUID("Owner");
    }
}
