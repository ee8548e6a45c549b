/*
 * Runs a cave-troll boss monster on the server through a phase machine (ROAM, WINDUP, ACTION,
 * RECOVER) driven from aiStep. The machine cycles dash, smash and breath in a fixed order. The
 * nested CombatPolicy holds the per-victim hit debounce and the one-time health scaling by nearby
 * player count, along with standalone attack-timing helpers. PursuitGoal walks toward the target
 * only while the machine is in ROAM. The synced POSE value tells clients which animation to show.
 * Breath puffs live in a list that aiStep advances every tick. Save data keeps the storm,
 * health-lock and reward flags, and death grants rewards once and clears the storm.
 */
package com.fentador.peaksandtalons.entity;

import com.fentador.peaksandtalons.multiplayer.ProgressionRewards;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Orduk, the cave troll. A three-move set cycled in order:
 *  - Dash: winds up tracking the target's position, then barrels forward along
 *    that locked line, hitting whatever it runs into.
 *  - Smash: a leap that lands in a shockwave, throwing nearby targets outward.
 *  - Breath: a stream of gas puffs that poison and confuse whatever they touch.
 * Every move ends in a recovery window — that's where the player gets
 * their turn.
 */
public class OrdukEntity extends Monster {

    /** One live attack at a time. Lifecycle is windup (cancel allowed) →
     *  release → recovery. */
    public static final class CombatPolicy {
        /**
         * Kinds 1 and 4 share 10 damage and kinds 3 and 5 share 8. Any kind outside 0 to 5 throws
         * IllegalArgumentException.
         */
        public static float damage(int kind) {
            return switch (kind) { case 0 -> 7.0f; case 1, 4 -> 10.0f;
                case 2 -> 9.0f; case 3, 5 -> 8.0f; default -> throw new IllegalArgumentException("attack kind"); };
        }
        /**
         * -1 means nothing is queued. Otherwise it holds the kind waiting for release().
         */
        private int pending = -1;
        /**
         * releaseAt is the tick the pending attack fires. readyAt is the earliest tick a new
         * attack may begin.
         */
        private long releaseAt, readyAt;
        /**
         * Maps each victim's UUID to the last tick it was hit. claimHit reads it and prunes it.
         */
        private final Map<UUID, Long> hits = new HashMap<>();
        /**
         * Refuses while an attack is pending or recovery is running. Example: begin(3, 100, …)
         * with readyAt ≤ 100 sets releaseAt to 130 and chargeReady to 220.
         */
        public boolean begin(int kind, long now, boolean enraged) {
            if (pending != -1 || now < readyAt) return false;
            pending = kind;
            // Windup lengths: kind 4 takes 28 ticks, kind 0 takes 14, kind 3 takes 30, kind 5
            // takes 32, and any other kind takes 24.
            releaseAt = now + (kind == 4 ? 28 : kind == 0 ? 14 : kind == 3 ? 30 : kind == 5 ? 32 : 24);
            // Alternate the close attacks and start the charge/ranged cooldowns.
            if (kind == 0 || kind == 1) nextSlam = kind == 0;
            if (kind == 3) chargeReady = now + 120;
            if (kind == 5) rangedReady = now + 100;
            return true;
        }
        /** Returns the queued move once it is due (and starts recovery), else -1. */
        public int release(long now) {
            // Also returns -1 while the attack is still winding up.
            if (pending < 0 || now < releaseAt) return -1;
            int k = pending; pending = -1;
            // Recovery is counted from the release, not from begin().
            readyAt = now + recoveryTicks;
            return k;
        }
        /** Each victim may be damaged at most once per 30 ticks. */
        public boolean claimHit(UUID id, long now) {
            // An unseen UUID defaults to now - 30, a gap of exactly 30, so the first hit always
            // passes. Example: a hit at tick 100 blocks another at tick 125 (gap 25) but allows
            // one at tick 130.
            if (now - hits.getOrDefault(id, now - 30) < 30) return false;
            // Entries older than 200 ticks are dropped so the map does not grow with every past
            // victim. Pruning only runs on a successful claim.
            hits.entrySet().removeIf(e -> now - e.getValue() > 200);
            hits.put(id, now);
            return true;
        }
        /**
         * Starts at 30 and is rewritten by setParticipants: 1 player gives 30, 2 give 26, and 3 or
         * more give 20 (the cut is capped at 10).
         */
        private int recoveryTicks = 30;
        /**
         * healthLocked flips once per fight in lockHealth and is saved with the entity.
         * encounterMax stays 220 until the lock.
         */
        private boolean healthLocked; private float encounterMax = 220.0f;
        // Alternation and cooldown state used by choose().
        private boolean nextSlam; private long chargeReady, rangedReady;
        /** Per-player eligibility (creative/spectator/dead players are neither
         *  counted for the health-lock nor legal targets). */
        public static boolean eligible(boolean alive, boolean creative, boolean spectator, double dist, boolean sight) {
            // All five conditions must hold: alive, not creative, not spectator, within 32 blocks,
            // and in line of sight.
            return alive && !creative && !spectator && dist <= 32 && sight;
        }

        /** More participants mean shorter recovery between attacks. */
        public void setParticipants(int n) { recoveryTicks = 30 - Math.min(10, Math.max(0, n - 1) * 4); }

        /** Health locks once per fight: max health scales with the participants,
         *  and a boss at full health starts at the new maximum. */
        public float lockHealth(int participants, float currentHealth) {
            // After the lock, current health passes through unchanged, so aiStep's once-a-second
            // refresh never heals the boss.
            if (healthLocked) return currentHealth;
            healthLocked = true;
            // Each participant beyond the first adds 88, capped at three extra. Examples: 1 or 0
            // players give 220, 3 give 396, and 5 or more give 484.
            encounterMax = 220.0f + 88.0f * Math.min(3, Math.max(0, participants - 1));
            // Only a boss still at 220 or more is topped up to the new maximum. A boss that has
            // already taken damage keeps its current health.
            return currentHealth >= 220.0f ? encounterMax : currentHealth;
        }

        /** Targets farther than 4 blocks are chased faster. */
        public static double chaseSpeed(double distance) { return distance > 4.0 ? 1.4 : 1.15; }

        /** -1 = keep advancing. The choice is range-based: close targets get the
         *  alternating close attacks, mid range a charge, far or elevated targets
         *  a ranged attack. */
        public int choose(double dist, double dy, boolean sight, long now) {
            // Returns -1 with no line of sight, while an attack is pending, or during recovery.
            if (!sight || pending >= 0 || now < readyAt) return -1;
            // Close band: within 4 blocks and less than 2.5 blocks of height difference.
            if (Math.abs(dy) < 2.5 && dist <= 4.0)
                return nextSlam ? 1 : 0;           // alternating close attacks
            // Charge band: 6 to 16 blocks away and nearly level, gated by chargeReady, which
            // begin(3) sets 120 ticks ahead.
            if (Math.abs(dy) < 2.0 && dist >= 6.0 && dist <= 16.0 && now >= chargeReady)
                return 3;                          // charge
            // Example: at 5 blocks with dy 3, the close and charge checks fail, so kind 5 is
            // chosen if the ranged cooldown has passed. At 5 blocks with dy 0, nothing matches and
            // the result is -1.
            if (dist <= 30.0 && now >= rangedReady && (dist > 12.0 || Math.abs(dy) >= 2.0))
                return 5;                          // ranged
            return -1;
        }

        /** Only occupants of the attack's footprint take the hit. */
        public static boolean inFootprint(int kind, double dist, double dy, double facingDot) {
            // Radius by kind: 0 is 4.0, 1 is 4.5, 3 is 2.2, and anything else is 2.0. Kind 0 also
            // requires facingDot ≥ 0.25, meaning the victim stands roughly in front.
            double r = kind == 0 ? 4.0 : kind == 1 ? 4.5 : kind == 3 ? 2.2 : 2.0;
            return dist < r && Math.abs(dy) < 2.5 && (kind != 0 || facingDot >= 0.25);
        }

        /**
         * Drops the pending attack and pushes readyAt to at least now plus recovery. An already
         * later readyAt is kept.
         */
        public void cancel(long now) { if (pending >= 0) { pending = -1; readyAt = Math.max(readyAt, now + recoveryTicks); } }
        /** Starting a charge delays the next attack by the charge plus recovery. */
        public void chargeStarted(long now) { readyAt = Math.max(readyAt, now + 12 + recoveryTicks); }

        /**
         * True from begin() until release() or cancel().
         */
        public boolean windingUp() { return pending >= 0; }
    }
    /**
     * The entity uses this object for the hit debounce in strike and tickPuffs and for the health
     * lock and participant count in aiStep.
     */
    private final CombatPolicy combat = new CombatPolicy();
    /**
     * Players join and leave the bar as they start and stop tracking the entity. aiStep refreshes
     * its progress every server tick.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.literal("ORDUK, THE CAVE TROLL"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
    /**
     * Set once, when health first falls to half of max. It is saved, and the weather is cleared on
     * death only if this is set.
     */
    private boolean stormStarted = false;

    // Synced so the client can play the matching animation.
    public static final int POSE_NONE = 0, POSE_DASH_WINDUP = 1, POSE_DASH = 2,
            POSE_SMASH_WINDUP = 3, POSE_SMASH_AIR = 4, POSE_BREATH_WINDUP = 5, POSE_BREATH = 6, POSE_RECOVER = 7;
    /**
     * Written only through setPhase, and synced to clients for the move animation.
     */
    private static final EntityDataAccessor<Integer> POSE = SynchedEntityData.defineId(OrdukEntity.class, EntityDataSerializers.INT);
    public int movePose() { return entityData.get(POSE); }
    /**
     * Spawns with no move pose.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder b) { super.defineSynchedData(b); b.define(POSE, POSE_NONE); }

    private enum Move { DASH, SMASH, BREATH }
    private enum Phase { ROAM, WINDUP, ACTION, RECOVER }

    /**
     * step 0, 1, 2 selects DASH, SMASH, BREATH in ROAM. cycles counts completed rounds and rises
     * each time step wraps to 0. breathsLeft counts breath streams still to come in the current
     * BREATH move.
     */
    private int step = 0, cycles = 0, breathsLeft = 0;
    private Phase phase = Phase.ROAM;
    private Move move = Move.DASH;
    /**
     * setPhase resets this to 0, and aiStep increments it before the phase switch, so the first
     * tick handled in a new phase sees 1.
     */
    private int phaseTicks = 0;

    /**
     * ROAM_TICKS is the minimum roam before an attack. Once ROAM_MAX is reached, the next move
     * starts even if the target is out of its range.
     */
    public static final int ROAM_TICKS = 45, ROAM_MAX = 110;                        // wandering before each attack
    public static final int RECOVER_TICKS = 30;                      // the base breather after every move
    public static final int DASH_WINDUP = 22, DASH_TICKS = 26;
    public static final int SMASH_WINDUP = 18;                           // hopping leap
    /**
     * SECOND_BREATH_WINDUP is the shorter windup before a repeated breath.
     */
    public static final int BREATH_WINDUP = 20, BREATH_TICKS = 34, SECOND_BREATH_WINDUP = 12;
    public static final double SMASH_RADIUS = 5.0, SMASH_MAX_LEAP = 14.0, BREATH_RANGE = 16.0;
    public static final float DASH_DAMAGE = 11.0f, SMASH_DAMAGE = 10.0f, BREATH_DAMAGE = 2.0f;

    /**
     * Horizontal unit vector of the dash. It stays locked once the windup's last 6 ticks begin.
     */
    private Vec3 dashDir = Vec3.ZERO;
    private Vec3 leapTarget = Vec3.ZERO;
    /**
     * Its horizontal part is reapplied on every airborne tick, so drag does not shorten the leap.
     */
    private Vec3 leapVelocity = Vec3.ZERO;
    /**
     * Unit direction of the current gas stream. tickBreath turns it toward the target by at most 3
     * degrees per tick.
     */
    private Vec3 breathAim = Vec3.ZERO;
    /**
     * Becomes true once the boss has left the ground during a smash. Landing is then detected as
     * airborne plus onGround.
     */
    private boolean airborne;
    /**
     * aiStep shortens this by 4 per extra participant, with a floor of 18.
     */
    private int recoverTicks = RECOVER_TICKS;
    /**
     * Puffs are advanced by tickPuffs on every server tick regardless of phase, so a stream keeps
     * travelling after the breath ends.
     */
    private final List<Puff> puffs = new ArrayList<>();

    /**
     * travelled is the distance flown in blocks, and age is the number of ticks alive.
     */
    private static final class Puff { Vec3 pos, dir; double travelled; int age; Puff(Vec3 p, Vec3 d){pos=p;dir=d;} }

    private static final DustParticleOptions STANK = new DustParticleOptions(new Vector3f(0.48f, 0.62f, 0.16f), 2.4f);
    private static final DustParticleOptions STANK_DARK = new DustParticleOptions(new Vector3f(0.32f, 0.40f, 0.10f), 2.0f);

    /**
     * Kill experience is set to 120.
     */
    public OrdukEntity(EntityType<? extends Monster> type, Level level) { super(type, level); this.xpReward = 120; }

    /**
     * The base max health of 220 matches the floor that lockHealth and readAdditionalSaveData use.
     */
    public static AttributeSupplier.Builder attributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 220.0).add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.ARMOR, 8.0).add(Attributes.ARMOR_TOUGHNESS, 2.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30).add(Attributes.KNOCKBACK_RESISTANCE, 0.85)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                // Step up onto rubble instead of walking into it.
                .add(Attributes.STEP_HEIGHT, 1.1).add(Attributes.JUMP_STRENGTH, 0.62);
    }

    /**
     * Lower numbers win. PursuitGoal at 2 claims MOVE and LOOK, which blocks the stroll and look
     * goals below it while a valid target exists. For targeting, retaliation outranks picking the
     * nearest player.
     */
    @Override protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new PursuitGoal());
        this.goalSelector.addGoal(6, new RandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 16F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Boss-bar membership follows entity tracking.
     */
    @Override public void startSeenByPlayer(ServerPlayer p) { super.startSeenByPlayer(p); bossEvent.addPlayer(p); }
    @Override public void stopSeenByPlayer(ServerPlayer p) { super.stopSeenByPlayer(p); bossEvent.removePlayer(p); }

    /** Keeps Orduk walking toward its current prey whenever its move set isn't
     *  actively animating one. */
    private final class PursuitGoal extends Goal {
        /**
         * Claiming MOVE and LOOK keeps RandomStrollGoal and the look goals from running alongside
         * pursuit.
         */
        PursuitGoal() { this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK)); }

        @Override public boolean canUse() {
            // Runs whenever the current target is alive and, if it is a player, not in creative or
            // spectator mode.
            return validTarget(OrdukEntity.this.getTarget());
        }

        @Override public boolean canContinueToUse() { return canUse(); }

        // Aim and step every tick so the pursuit stays smooth.
        @Override public boolean requiresUpdateEveryTick() { return true; }

        /**
         * Halts any leftover path when pursuit ends, so the boss does not keep walking after
         * losing its target.
         */
        @Override public void stop() {
            OrdukEntity.this.getNavigation().stop();
        }

        @Override public void tick() {
            var target = OrdukEntity.this.getTarget();
            if (target == null) return;
            OrdukEntity.this.getLookControl().setLookAt(target, 30.0F, 30.0F);
            // Outside ROAM the move set controls motion, so this only halts navigation and keeps
            // looking at the target.
            if (OrdukEntity.this.phase != Phase.ROAM) {
                OrdukEntity.this.getNavigation().stop();
                return;
            }
            double d = OrdukEntity.this.distanceTo(target);
            // Stops within 3.5 blocks instead of pushing into the target.
            if (d < 3.5) {
                OrdukEntity.this.getNavigation().stop();
            } else {
                // Re-paths every 5 ticks, or as soon as the path finishes, instead of every tick.
                // Speed is 1.35 beyond 10 blocks and 1.10 closer in.
                if (OrdukEntity.this.tickCount % 5 == 0 || OrdukEntity.this.getNavigation().isDone()) {
                    OrdukEntity.this.getNavigation().moveTo(target, d > 10 ? 1.35 : 1.10);
                }
                // Jump onto a one-block lip instead of grinding against it.
                if (OrdukEntity.this.horizontalCollision && OrdukEntity.this.onGround()) {
                    OrdukEntity.this.getJumpControl().jump();
                }
            }
        }
    }

    /** Truth of who-is-prey, shared by targeting and the AI tick so phase work
     *  can never run against a dead, creative-mode or spectating character. */
    private static boolean validTarget(LivingEntity target) {
        // Non-player targets only need to be alive.
        return target != null && target.isAlive()
                && (!(target instanceof Player p) || (!p.isCreative() && !p.isSpectator()));
    }

    /**
     * Every phase change goes through here, so the timer reset and the synced pose stay in step.
     */
    private void setPhase(Phase p, int pose) { this.phase = p; this.phaseTicks = 0; this.entityData.set(POSE, pose); }

    @Override public void aiStep() {
        super.aiStep();
        // All combat logic runs on the server only and stops once the boss is dying.
        if (!(this.level() instanceof ServerLevel sl) || this.isDeadOrDying()) return;
        // Runs before the target check, so puffs already in flight keep moving and hitting even
        // with no target.
        tickPuffs(sl);

        LivingEntity target = this.getTarget();
        // With a valid target: lock health on first contact, then recount the
        // participants every second.
        if (validTarget(target) && (!combat.healthLocked || this.tickCount % 20 == 0)) {
            // Example: 2 eligible players lock max health at 308, set the policy recovery to 26,
            // and set recoverTicks to 26.
            int players = 0;
            for (Player p : sl.players()) if (CombatPolicy.eligible(p.isAlive(), p.isCreative(),
                    p.isSpectator(), this.distanceTo(p), this.hasLineOfSight(p))) players++;
            float applied = combat.lockHealth(players, this.getHealth());
            // encounterMax is fixed after the lock, so players joining or leaving later only
            // change recovery length, not health.
            this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(combat.encounterMax);
            this.setHealth(applied);
            combat.setParticipants(players);
            // Example: 4 players give 30 - 12 = 18. 5 players would give 14, but the floor keeps
            // it at 18.
            this.recoverTicks = Math.max(18, RECOVER_TICKS - 4 * Math.max(0, players - 1));
        }
        this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());

        // With no valid target the boss drops back to ROAM and does nothing else this tick.
        if (!validTarget(target)) {
            // A leap already in the air still lands even if the target is gone.
            if (phase == Phase.ACTION && move == Move.SMASH && airborne) {
                // phaseTicks is advanced here because the shared increment below is skipped.
                // tickSmash never reads its target, so null is accepted.
                phaseTicks++;
                tickSmash(sl, null);
                return;
            }
            this.getNavigation().stop();
            // Aborts any windup, dash, breath or recovery without advancing step.
            if (phase != Phase.ROAM) setPhase(Phase.ROAM, POSE_NONE);
            return;
        }

        // Triggers once, at or below half of max health. The arguments set clear time 0 and
        // weather time 1800 ticks, with both rain and thunder on.
        if (!this.stormStarted && this.getHealth() <= this.getMaxHealth() * 0.5f) {
            this.stormStarted = true;
            sl.setWeatherParameters(0, 1800, true, true);
            visualLightning(sl, target);
        }
        // While the storm lasts, a harmless bolt flashes near the target every 100 ticks.
        if (this.stormStarted && this.tickCount % 100 == 0) visualLightning(sl, target);

        phaseTicks++;

        switch (phase) {
            case ROAM -> {
                double dist = this.distanceTo(target);
                Move next = (step == 0) ? Move.DASH : step == 1 ? Move.SMASH : Move.BREATH;
                boolean inRange = switch (next) {
                    case DASH -> dist <= 18;
                    case SMASH -> dist <= 14;          // never leap at someone 40 blocks off
                    case BREATH -> dist <= 14;          // breathe AT a player, not at the far side of the cave
                };
                // Three conditions must hold: ROAM_TICKS has elapsed, the boss is in range or
                // ROAM_MAX has been reached, and it is on the ground. Example: with DASH next and
                // the target 20 blocks away, the boss waits until tick 110 and then dashes anyway.
                if (phaseTicks >= ROAM_TICKS && (inRange || phaseTicks >= ROAM_MAX) && this.onGround()) {
                    this.move = next;
                    // Every third cycle the breath is used twice in a row.
                    if (this.move == Move.BREATH) this.breathsLeft = (cycles % 3 == 2) ? 2 : 1;
                    startWindup(sl, target);
                }
            }
            case WINDUP -> tickWindup(sl, target);
            case ACTION -> {
                switch (move) {
                    case DASH -> tickDash(sl, target);
                    case SMASH -> tickSmash(sl, target);
                    case BREATH -> tickBreath(sl, target);
                }
            }
            case RECOVER -> {
                // The payoff window: holding still after the move.
                this.getNavigation().stop();
                // Horizontal motion is zeroed but vertical motion is kept, so gravity still acts.
                this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
                if (phaseTicks % 12 == 0) this.playSound(SoundEvents.RAVAGER_STUNNED, 0.6f, 0.55f);
                // recoverTicksNow was set by recover(), including the extra 20 after a wall crash.
                if (phaseTicks >= recoverTicksNow) {
                    // The move order advances only after a full recovery, and cycles counts each
                    // wrap back to DASH.
                    step = (step + 1) % 3;
                    if (step == 0) cycles++;
                    setPhase(Phase.ROAM, POSE_NONE);
                }
            }
        }
    }

    private void faceTowards(Vec3 p) {
        // Subtracting 90 degrees from atan2 converts to Minecraft yaw, where 0 faces +Z. Example:
        // a point due +Z gives atan2 = 90 degrees, so yaw is 0. Body and head rotation are set
        // too, so they do not lag behind.
        double dx = p.x - this.getX(), dz = p.z - this.getZ();
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        this.setYRot(yaw); this.yBodyRot = yaw; this.yHeadRot = yaw;
    }

    private void startWindup(ServerLevel sl, LivingEntity target) {
        // The windup starts from a standstill, with only vertical motion kept.
        this.getNavigation().stop();
        this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
        switch (move) {
            case DASH -> { setPhase(Phase.WINDUP, POSE_DASH_WINDUP); this.playSound(SoundEvents.RAVAGER_ROAR, 1.4f, 0.7f); }
            case SMASH -> { setPhase(Phase.WINDUP, POSE_SMASH_WINDUP); this.playSound(SoundEvents.GENERIC_DRINK, 2.0f, 0.5f); }
            case BREATH -> { setPhase(Phase.WINDUP, POSE_BREATH_WINDUP); this.playSound(SoundEvents.RAVAGER_ROAR, 2.0f, 0.45f); }
        }
    }

    private void tickWindup(ServerLevel sl, LivingEntity target) {
        this.getNavigation().stop();
        this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
        int len = switch (move) {
            case DASH -> DASH_WINDUP;
            case SMASH -> SMASH_WINDUP;
            // In a double-breath round, the first windup sees breathsLeft 2 and takes 20 ticks.
            // The repeat sees 1 and takes 12.
            case BREATH -> breathsLeft == 1 && breathAim != Vec3.ZERO && cycles % 3 == 2 ? SECOND_BREATH_WINDUP : BREATH_WINDUP;
        };
        // Turning stops for the windup's last 6 ticks, so the final facing is a readable tell.
        if (phaseTicks < len - 6) faceTowards(target.position());

        switch (move) {
            case DASH -> {
                // Lock onto wherever the player is: the wind-up is the whole tell.
                Vec3 dir = target.position().subtract(this.position()).multiply(1, 0, 1);
                // If the target is directly overhead or underneath, the current look direction is
                // used instead of a near-zero vector.
                if (dir.lengthSqr() < 1.0E-4) dir = this.getLookAngle().multiply(1, 0, 1);
                dir = dir.normalize();
                // With DASH_WINDUP at 22, the line follows the target for 15 ticks and then stays
                // fixed for the rest of the windup.
                if (phaseTicks < len - 6) dashDir = dir;
                if (phaseTicks % 2 == 0) {
                    // Marks the dash line at 2, 4 and so on up to 16 blocks, which is 8 markers.
                    for (int i = 2; i <= 16; i += 2) {
                        Vec3 p = this.position().add(dashDir.scale(i));
                        sl.sendParticles(ParticleTypes.CRIT, p.x, p.y + 0.2, p.z, 1, 0.4, 0.05, 0.4, 0);
                    }
                }
                if (phaseTicks % 6 == 0) { this.playSound(SoundEvents.RAVAGER_STEP, 1.2f, 0.6f); groundDust(sl, this.position(), 1.5, 6); }
            }
            case SMASH -> {
                // Track the target's current spot (clamped to the leap cap)
                // until the last few ticks of the wind-up.
                if (phaseTicks < len - 6) {
                    Vec3 to = target.position().subtract(this.position()).multiply(1, 0, 1);
                    // Example: a target 20 blocks east gives a leap target 14 blocks east.
                    if (to.length() > SMASH_MAX_LEAP) to = to.normalize().scale(SMASH_MAX_LEAP);
                    leapTarget = this.position().add(to.x, 0, to.z);
                }
                // Smoke ring previewing the landing zone.
                if (phaseTicks % 3 == 0) ring(sl, leapTarget, SMASH_RADIUS, ParticleTypes.SMOKE);
            }
            case BREATH -> {
                if (phaseTicks % 5 == 0) sl.sendParticles(STANK_DARK, this.getX(), this.getEyeY() - 0.4, this.getZ(), 6, 0.6, 0.3, 0.6, 0);
            }
        }

        if (phaseTicks >= len) {
            switch (move) {
                case DASH -> { setPhase(Phase.ACTION, POSE_DASH); faceTowards(this.position().add(dashDir)); this.playSound(SoundEvents.RAVAGER_ATTACK, 2.0f, 0.6f); }
                case SMASH -> {
                    setPhase(Phase.ACTION, POSE_SMASH_AIR); airborne = false;
                    // Example: a landing spot 12 blocks away gives 0.5 blocks per tick
                    // horizontally over the 24-tick flight. The upward 1.0 is then left to
                    // gravity.
                    Vec3 to = leapTarget.subtract(this.position()).multiply(1, 0, 1);
                    int flight = 24;   // fixed flight time, so every leap has the same arc
                    leapVelocity = new Vec3(to.x / flight, 1.0, to.z / flight);
                    this.setDeltaMovement(leapVelocity); this.hasImpulse = true;
                    this.playSound(SoundEvents.RAVAGER_ROAR, 1.5f, 0.9f);
                }
                // The stream's initial aim is from the mouth to the target's eyes.
                case BREATH -> { setPhase(Phase.ACTION, POSE_BREATH); breathAim = target.getEyePosition().subtract(mouth()).normalize(); this.playSound(SoundEvents.RAVAGER_ROAR, 2.5f, 0.35f); }
            }
        }
    }

    private void tickDash(ServerLevel sl, LivingEntity target) {
        // The dash moves at 0.95 blocks per tick, up to about 24.7 blocks over DASH_TICKS with no
        // collision.
        this.setDeltaMovement(dashDir.x * 0.95, this.getDeltaMovement().y, dashDir.z * 0.95);
        this.hasImpulse = true;
        faceTowards(this.position().add(dashDir));
        if (phaseTicks % 2 == 0) groundDust(sl, this.position(), 1.2, 4);

        for (LivingEntity e : this.level().getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(1.0, 0.5, 1.0), o -> o != this && !o.getTags().contains("orduk_guardian"))) {
            // Knockback is applied only when strike actually dealt damage.
            if (strike(e, DASH_DAMAGE)) {
                Vec3 k = dashDir.scale(1.6);
                // hurtMarked makes the changed velocity reach the client.
                e.push(k.x, 0.6, k.z); e.hurtMarked = true;
            }
        }
        // Slamming into a wall ends the charge early with a longer recovery.
        if (this.horizontalCollision && phaseTicks > 3) {
            this.playSound(SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR, 1.6f, 0.5f);
            sl.sendParticles(ParticleTypes.EXPLOSION, this.getX() + dashDir.x * 1.5, this.getY() + 2.0, this.getZ() + dashDir.z * 1.5, 2, 0.3, 0.5, 0.3, 0);
            recover(recoverTicks + 20);
            return;
        }
        if (phaseTicks >= DASH_TICKS) recover(recoverTicks);
    }

    private void tickSmash(ServerLevel sl, LivingEntity target) {
        // Marked before the landing test, so the takeoff tick, when the boss may still touch the
        // ground, is not mistaken for a landing.
        if (!this.onGround()) airborne = true;
        if (airborne && !this.onGround()) {
            this.setDeltaMovement(leapVelocity.x, this.getDeltaMovement().y, leapVelocity.z);
            this.hasImpulse = true;
            if (phaseTicks % 2 == 0) sl.sendParticles(ParticleTypes.SPLASH, this.getX(), this.getY() + 3.0, this.getZ(), 6, 0.5, 0.3, 0.5, 0.1);
        }
        // The 60-tick limit forces the impact even if the leap never takes off or never comes
        // down.
        if ((airborne && this.onGround()) || phaseTicks > 60) {
            airborne = false;
            Vec3 c = this.position();
            this.playSound(SoundEvents.GENERIC_EXPLODE.value(), 2.0f, 0.7f);
            this.playSound(SoundEvents.ANVIL_LAND, 1.5f, 0.5f);
            sl.sendParticles(ParticleTypes.EXPLOSION_EMITTER, c.x, c.y + 0.2, c.z, 1, 0, 0, 0, 0);
            // Cloud rings at radius 1 through 5.
            for (double r = 1; r <= SMASH_RADIUS; r += 1) ring(sl, c, r, ParticleTypes.CLOUD);
            groundDust(sl, c, SMASH_RADIUS, 60);
            sl.sendParticles(ParticleTypes.SPLASH, c.x, c.y + 0.5, c.z, 60, 2.0, 0.3, 2.0, 0.3);

            for (LivingEntity e : this.level().getEntitiesOfClass(LivingEntity.class,
                    new AABB(c, c).inflate(SMASH_RADIUS, 3.0, SMASH_RADIUS), o -> o != this && !o.getTags().contains("orduk_guardian"))) {
                Vec3 d = e.position().subtract(c);
                double flat = Math.hypot(d.x, d.z);
                // The box query is square, so this trims it to a 5-block circle and a height
                // difference of 2.5 blocks.
                if (flat > SMASH_RADIUS || d.y < -2.5 || d.y > 2.5) continue;
                if (!strike(e, SMASH_DAMAGE)) continue;
                // Knockback points outward from the impact, scaled to 1.1. A victim at the exact
                // centre gets only the upward push.
                Vec3 k = flat < 0.01 ? Vec3.ZERO : new Vec3(d.x / flat, 0, d.z / flat).scale(1.1);
                e.push(k.x, 0.55, k.z); e.hurtMarked = true;
            }
            recover(recoverTicks);
        }
    }

    private Vec3 mouth() {
        // Uses head yaw with zero pitch, so the mouth sits 2.2 blocks ahead horizontally and 0.9
        // below eye height.
        Vec3 look = Vec3.directionFromRotation(0, this.yHeadRot);
        return new Vec3(this.getX() + look.x * 2.2, this.getEyeY() - 0.9, this.getZ() + look.z * 2.2);
    }

    /** Breathes a stream of gas puffs while slowly turning toward the target.
     *  Each puff dissipates the moment it touches terrain, so a wall stops
     *  the stank by construction. */
    private void tickBreath(ServerLevel sl, LivingEntity target) {
        this.getNavigation().stop();
        this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
        Vec3 want = target.getEyePosition().subtract(mouth()).normalize();
        // At 3 degrees per tick, the stream can sweep at most about 102 degrees over the 34-tick
        // breath.
        breathAim = turnToward(breathAim, want, Math.toRadians(3.0));
        faceTowards(this.position().add(breathAim.multiply(1, 0, 1)));

        // Every other tick a puff leaves the mouth along the aim with a little
        // random spread.
        if (phaseTicks % 2 == 0) {
            Vec3 spread = new Vec3((this.random.nextDouble() - 0.5) * 0.12, (this.random.nextDouble() - 0.5) * 0.08, (this.random.nextDouble() - 0.5) * 0.12);
            // One puff on each even tick gives 17 puffs per 34-tick stream.
            puffs.add(new Puff(mouth(), breathAim.add(spread).normalize()));
        }
        if (phaseTicks % 6 == 0) this.playSound(SoundEvents.RAVAGER_ROAR, 0.8f, 0.3f);

        if (phaseTicks >= BREATH_TICKS) {
            breathsLeft--;
            // A repeat breath goes back to WINDUP instead of ROAM, keeping breathAim so the
            // shorter windup applies.
            if (breathsLeft > 0) { setPhase(Phase.WINDUP, POSE_BREATH_WINDUP); this.playSound(SoundEvents.RAVAGER_ROAR, 2.0f, 0.5f); }
            else recover(recoverTicks);
        }
    }

    /** Advance every puff along its direction and vent stank along the trail.
     *  Damage goes through the combat policy's per-victim debounce, so
     *  overlapping puffs can't hit the same target repeatedly. */
    private void tickPuffs(ServerLevel sl) {
        Iterator<Puff> it = puffs.iterator();
        while (it.hasNext()) {
            Puff p = it.next();
            // At 0.55 blocks per tick, a puff passes the 16-block range on its 30th tick (16.5 >
            // 16).
            p.pos = p.pos.add(p.dir.scale(0.55));
            p.travelled += 0.55; p.age++;
            // Example: the radius is 0.8 at the mouth and about 3.36 at full range.
            double r = 0.8 + 0.16 * p.travelled;     // the cloud spreads as it carries

            // Dissipate past the range or on any solid terrain.
            BlockPos bp = BlockPos.containing(p.pos);
            // Any block with a non-empty collision shape counts as terrain.
            if (p.travelled > BREATH_RANGE || !this.level().getBlockState(bp).getCollisionShape(this.level(), bp).isEmpty()) {
                sl.sendParticles(STANK_DARK, p.pos.x, p.pos.y, p.pos.z, 8, r * 0.4, r * 0.3, r * 0.4, 0);
                it.remove();
                continue;
            }

            // Denser particles as the cloud widens, using 2 + 2r per tick.
            sl.sendParticles(STANK, p.pos.x, p.pos.y, p.pos.z, (int)(2 + r * 2), r * 0.45, r * 0.35, r * 0.45, 0);
            if (p.age % 3 == 0) sl.sendParticles(ParticleTypes.SNEEZE, p.pos.x, p.pos.y, p.pos.z, 2, r * 0.3, r * 0.3, r * 0.3, 0);

            for (LivingEntity e : this.level().getEntitiesOfClass(LivingEntity.class,
                    new AABB(p.pos, p.pos).inflate(r), o -> o != this && !o.getTags().contains("orduk_guardian"))) {
                // Sphere test: the cloud reaches the victim if the distance to its box centre is
                // within r plus half the victim's width.
                if (e.getBoundingBox().getCenter().distanceTo(p.pos) > r + e.getBbWidth() * 0.5) continue;
                // The debounce map is shared with dash and smash, so a victim hit by any move
                // cannot be gassed for the next 30 ticks. Time comes from the entity's tickCount.
                if (validTarget(e) && combat.claimHit(e.getUUID(), tickCount)) {
                    e.hurt(this.damageSources().mobAttack(this), BREATH_DAMAGE);
                    // Poison at amplifier 1 for 100 ticks and nausea for 120 ticks.
                    e.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 1), this);
                    e.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 120, 0), this);
                }
            }
        }
    }

    private static Vec3 turnToward(Vec3 from, Vec3 to, double max) {
        // The dot product is clamped so rounding cannot push acos out of its domain.
        double dot = Math.max(-1.0, Math.min(1.0, from.dot(to)));
        double ang = Math.acos(dot);
        if (ang <= max || ang < 1.0E-4) return to;
        // Blends a fraction max/ang of the way and renormalizes, which turns roughly max radians.
        // Example: 30 degrees apart with a 3-degree limit gives k = 0.1.
        double k = max / ang;
        return from.scale(1 - k).add(to.scale(k)).normalize();
    }

    private void recover(int ticks) {
        // Clearing airborne here keeps a finished smash from reading as a landing later.
        this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
        airborne = false;
        recoverTicksNow = ticks;
        setPhase(Phase.RECOVER, POSE_RECOVER);
    }
    /**
     * Length of the current recovery, read by the RECOVER phase in aiStep.
     */
    private int recoverTicksNow = RECOVER_TICKS;
    /**
     * Guards the death rewards and is saved, so a reload cannot grant them twice.
     */
    private boolean heartDropped;

    /** Dash and smash damage path, gated by the combat policy's per-victim
     *  debounce so one move can never double-tap anyone. */
    private boolean strike(LivingEntity e, float damage) {
        // A debounce claim is recorded even when hurt then declines the damage.
        if (!validTarget(e) || !combat.claimHit(e.getUUID(), tickCount)) return false;
        return e.hurt(this.damageSources().mobAttack(this), damage);
    }

    private void ring(ServerLevel sl, Vec3 c, double r, ParticleOptions type) {
        // 8 particles per block of radius, so radius 5 gives 40.
        int n = (int)(r * 8);
        for (int i = 0; i < n; i++) {
            double a = i * Math.PI * 2 / n;
            sl.sendParticles(type, c.x + Math.cos(a) * r, c.y + 0.15, c.z + Math.sin(a) * r, 1, 0, 0.02, 0, 0);
        }
    }

    private void groundDust(ServerLevel sl, Vec3 c, double r, int count) {
        // Samples the block half a block below the centre. Over air, no particles are sent.
        BlockState ground = this.level().getBlockState(BlockPos.containing(c.x, c.y - 0.5, c.z));
        if (ground.isAir()) return;
        sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, ground), c.x, c.y + 0.1, c.z, count, r * 0.5, 0.1, r * 0.5, 0.15);
    }

    private void visualLightning(ServerLevel sl, LivingEntity targetHint) {
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(sl);
        if (bolt != null) {
            // Placed 8 blocks toward +X and +Z from the target. Being visual only, it deals no
            // damage and lights no fire.
            bolt.moveTo(targetHint.getX() + 8, targetHint.getY(), targetHint.getZ() + 8);
            bolt.setVisualOnly(true);
            sl.addFreshEntity(bolt);
        }
    }

    @Override public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }
    /**
     * Vanilla melee contact deals no damage, so damage only comes from strike and the puffs.
     */
    @Override public boolean doHurtTarget(Entity entity) { return false; }
    @Override protected boolean shouldDespawnInPeaceful() { return false; }

    @Override public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag); tag.putBoolean("HeartDropped", heartDropped);
        tag.putBoolean("OrdukStormStarted", stormStarted);
        // The lock and the scaled maximum are saved so a reload does not rescale health.
        tag.putBoolean("OrdukHealthLocked", combat.healthLocked);
        tag.putFloat("OrdukEncounterMax", combat.encounterMax);
    }
    @Override public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag); heartDropped = tag.getBoolean("HeartDropped");
        stormStarted = tag.getBoolean("OrdukStormStarted");
        combat.healthLocked = tag.getBoolean("OrdukHealthLocked");
        if (combat.healthLocked) {
            // Restore, never relock: a reloaded survivor keeps its encounter stakes.
            combat.encounterMax = Math.max(220.0f, Math.min(484.0f, tag.getFloat("OrdukEncounterMax")));
            this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(combat.encounterMax);
        }
    }

    /** Grants the kill and completion rewards once per corpse, and clears the
     *  storm if the fight started one. */
    @Override protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean hit) {
        super.dropCustomDeathLoot(level, source, hit);
        // Set before the rewards are granted, so a second call on the same corpse skips them.
        if (!heartDropped) {
            heartDropped = true;
            ProgressionRewards.killingBlow(this, source.getEntity());
            ProgressionRewards.complete(this);
        }
        // Clears the weather for 400 ticks and turns rain and thunder off.
        if (stormStarted) level.setWeatherParameters(400, 0, false, false);
    }
}
