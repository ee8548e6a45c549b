/*
 * Runs the eagle mob: four synced values (flight, idle mode, armor, harness), a feed-then-ride
 * bond that tames a wild bird, and owner-only gear and steered flight once tame. mobInteract feeds
 * or seats a player, addPassenger and removePassenger start or break the EagleBond, and the server
 * tick advances the bond for the rider and tames the eagle when bond.tick reports success. Once
 * the eagle is tame, a harness must come before armor, applyArmor turns worn armor into attribute
 * bonuses, and only the owner riding a harnessed eagle can steer it.
 */
package com.fentador.peaksandtalons.entity;

import com.fentador.peaksandtalons.item.EagleArmorItem;
import com.fentador.peaksandtalons.mixin.LivingEntityJumpAccessor;
import com.fentador.peaksandtalons.multiplayer.HuntRewards;
import com.fentador.peaksandtalons.registry.ModItems;
import com.fentador.peaksandtalons.world.OrdukGuardianEvents;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * The eagle: wild in the mountains, a guardian in Orduk's hall, and once bonded a mount that flies.
 * A wild eagle is fed by one player and then ridden by that player until the bond holds
 * ({@link EagleBond}); a bonded, harnessed eagle answers its owner's steering in flight.
 */
public class EagleEntity extends TamableAnimal {

    /** What a bonded eagle does when nobody rides it. */
    public enum BehaviorMode { FOLLOW, PERCH }

    /**
     * Set on the server each tick; clients read it for the wing animation and to pick the ridden
     * speed attribute.
     */
    private static final EntityDataAccessor<Boolean> FLYING =
            SynchedEntityData.defineId(EagleEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Holds the BehaviorMode ordinal, so reordering the enum changes what synced values mean.
     */
    private static final EntityDataAccessor<Integer> MODE =
            SynchedEntityData.defineId(EagleEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<ItemStack> ARMOR =
            SynchedEntityData.defineId(EagleEntity.class, EntityDataSerializers.ITEM_STACK);
    private static final EntityDataAccessor<Boolean> HARNESSED =
            SynchedEntityData.defineId(EagleEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * One id names both the armor and the toughness modifier, so removing by this id clears each
     * of them.
     */
    private static final ResourceLocation ARMOR_BONUS = ResourceLocation.fromNamespaceAndPath("peaksandtalons", "eagle_armor");
    private static final ResourceLocation TAMED = ResourceLocation.fromNamespaceAndPath("peaksandtalons", "eagle/tamed");

    /**
     * Taming progress; only its candidate UUID is saved.
     */
    private final EagleBond bond = new EagleBond();

    public EagleEntity(EntityType<? extends EagleEntity> type, Level level) {
        super(type, level);
    }

    /**
     * FLYING_SPEED moves the ridden eagle while airborne and MOVEMENT_SPEED moves it on the
     * ground, as chosen in getRiddenSpeed.
     */
    public static AttributeSupplier.Builder attributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.FLYING_SPEED, 0.6D)
                .add(Attributes.ATTACK_DAMAGE, 4.0D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(FLYING, false);
        builder.define(MODE, BehaviorMode.FOLLOW.ordinal());
        builder.define(ARMOR, ItemStack.EMPTY);
        builder.define(HARNESSED, false);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence; the eagle strikes back at whatever hurt it, chasing at
        // 1.2 times speed even when the target is out of sight.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2D, true));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    public boolean isFlying() {
        return entityData.get(FLYING);
    }

    public BehaviorMode behaviorMode() {
        return BehaviorMode.values()[entityData.get(MODE)];
    }

    public void setBehaviorMode(BehaviorMode mode) {
        entityData.set(MODE, mode.ordinal());
    }

    public boolean isHarnessed() {
        return entityData.get(HARNESSED);
    }

    public ItemStack getEagleArmor() {
        return entityData.get(ARMOR);
    }

    /**
     * An untamed guardian ignores interaction and returns PASS.
     */
    public boolean isCaveGuardian() {
        return getTags().contains(OrdukGuardianEvents.GUARDIAN);
    }

    /** True while the owner steers this bonded, harnessed eagle; the same on both sides. */
    public boolean riderFlight() {
        // Holds only when getControllingPassenger returns the rider, meaning the eagle is tame and
        // harnessed and its owner is the first passenger.
        return getControllingPassenger() instanceof Player;
    }

    /** Leaves the mast and flies back to the owner. */
    public void recallFromPerch(Player player) {
        // FLYING is set now so the wings beat before the next tick recomputes it; one push of 0.8
        // starts the return, and the FOLLOW logic in tick continues it.
        setBehaviorMode(BehaviorMode.FOLLOW);
        setNoGravity(false);
        entityData.set(FLYING, true);
        flyToward(player.position().add(0, 2, 0), 0.8);
    }

    /** One burst along the rider's look line; the server plays the effects. */
    public void windburst(Vec3 look, double impulse) {
        // Normalizing makes impulse the exact speed added; hasImpulse marks the new motion to be
        // sent to clients.
        setDeltaMovement(getDeltaMovement().add(look.normalize().scale(impulse)));
        hasImpulse = true;
    }

    private void flyToward(Vec3 target, double speed) {
        // Replaces velocity rather than adding to it; within 0.01 blocks (1.0E-4 squared
        // distance), motion is left unchanged instead of normalizing a near-zero vector.
        Vec3 to = target.subtract(position());
        if (to.lengthSqr() > 1.0E-4) setDeltaMovement(to.normalize().scale(speed));
    }

    /** A flier: gliding down to land does not hurt it. */
    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(Items.COD) || stack.is(Items.SALMON);
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The first matching branch wins. For a wild eagle, guardians pass, fish feeds the bond,
        // and an empty hand mounts once bond.ready() holds. For an owned eagle, the order is
        // harness, then armor (which needs the harness and an empty slot), then shears, then
        // empty-hand riding; someone who does not own a tame eagle gets default handling.
        ItemStack stack = player.getItemInHand(hand);
        if (!isTame()) {
            if (isCaveGuardian()) return InteractionResult.PASS;
            if (isFood(stack)) {
                // The client does not decide whether the bond accepts this feeder; it reports
                // consumption and lets the server settle it, and the server keeps the fish on
                // FAIL.
                if (level().isClientSide) return InteractionResult.CONSUME;
                if (!bond.feed(player.getUUID())) return InteractionResult.FAIL;
                if (!player.getAbilities().instabuild) stack.shrink(1);
                return InteractionResult.SUCCESS;
            }
            if (stack.isEmpty() && bond.ready() && !isVehicle()) {
                if (!level().isClientSide) player.startRiding(this);
                return InteractionResult.sidedSuccess(level().isClientSide);
            }
            return super.mobInteract(player, hand);
        }
        if (!isOwnedBy(player)) return super.mobInteract(player, hand);
        if (stack.is(ModItems.GOLDEN_EAGLE_HARNESS.get()) && !isHarnessed()) {
            if (!level().isClientSide) {
                entityData.set(HARNESSED, true);
                if (!player.getAbilities().instabuild) stack.shrink(1);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        if (stack.getItem() instanceof EagleArmorItem armor && isHarnessed() && getEagleArmor().isEmpty()) {
            if (!level().isClientSide) {
                // Stores exactly one piece; applyArmor must follow the set because it reads the
                // stored stack.
                entityData.set(ARMOR, stack.copyWithCount(1));
                applyArmor();
                playSound(armor.kind().equipSound.value(), 1.0F, 1.0F);
                if (!player.getAbilities().instabuild) stack.shrink(1);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        if (stack.is(Items.SHEARS) && !getEagleArmor().isEmpty()) {
            if (!level().isClientSide) {
                // The piece is dropped before the slot is cleared.
                spawnAtLocation(getEagleArmor());
                entityData.set(ARMOR, ItemStack.EMPTY);
                applyArmor();
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        if (stack.isEmpty() && isHarnessed() && !isVehicle()) {
            if (!level().isClientSide) player.startRiding(this);
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        return super.mobInteract(player, hand);
    }

    /** Transient armor bonus from the worn piece; none when bare. */
    private void applyArmor() {
        // Removing first lets each call replace the bonus instead of stacking a second one; a bare
        // eagle stops at the next check, since EMPTY holds no EagleArmorItem.
        getAttribute(Attributes.ARMOR).removeModifier(ARMOR_BONUS);
        getAttribute(Attributes.ARMOR_TOUGHNESS).removeModifier(ARMOR_BONUS);
        if (!(getEagleArmor().getItem() instanceof EagleArmorItem armor)) return;
        getAttribute(Attributes.ARMOR).addTransientModifier(new AttributeModifier(ARMOR_BONUS,
                armor.kind().armor, AttributeModifier.Operation.ADD_VALUE));
        getAttribute(Attributes.ARMOR_TOUGHNESS).addTransientModifier(new AttributeModifier(ARMOR_BONUS,
                armor.kind().toughness, AttributeModifier.Operation.ADD_VALUE));
    }

    @Override
    protected void addPassenger(Entity passenger) {
        super.addPassenger(passenger);
        // Only a player mounting a wild eagle starts the bond; any later dismount interrupts it.
        if (!isTame() && passenger instanceof Player player) bond.start(player.getUUID());
    }

    @Override
    protected void removePassenger(Entity passenger) {
        super.removePassenger(passenger);
        bond.interrupt();
    }

    @Override
    public LivingEntity getControllingPassenger() {
        return isTame() && isHarnessed() && getFirstPassenger() instanceof Player player && isOwnedBy(player) ? player : null;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        entityData.set(FLYING, !onGround() && !isInWater());
        // Advances the bond for the first passenger on each server tick; when bond.tick reports
        // true, the rider becomes the owner.
        if (!isTame() && getFirstPassenger() instanceof ServerPlayer rider && bond.tick(rider.getUUID())) bondWith(rider);
        // A riderless FOLLOW eagle more than 8 blocks from its owner (64 is 8 squared) heads for a
        // point 2 blocks above them at speed 0.5; PERCH skips this.
        if (isTame() && behaviorMode() == BehaviorMode.FOLLOW && !isVehicle() && !isNoAi()
                && getOwner() instanceof Player owner && distanceToSqr(owner) > 64.0) {
            flyToward(owner.position().add(0, 2, 0), 0.5);
        }
    }

    private void bondWith(ServerPlayer player) {
        tame(player);
        // Drops the hunt id that finalizeSpawn wrote; if no advancement is loaded, taming still
        // stands but nothing is awarded.
        getPersistentData().remove("PATHunt");
        var advancement = player.server.getAdvancements().get(TAMED);
        if (advancement == null) return;
        for (String criterion : player.getAdvancements().getOrStartProgress(advancement).getRemainingCriteria()) {
            player.getAdvancements().award(advancement, criterion);
        }
    }

    @Override
    protected void tickRidden(Player player, Vec3 travelVector) {
        super.tickRidden(player, travelVector);
        setYRot(player.getYRot());
        setXRot(player.getXRot() * 0.5F);
        yBodyRot = getYRot();
        yHeadRot = getYRot();
        boolean climbing = player instanceof LivingEntityJumpAccessor jump && jump.peaksandtalons$isJumping();
        Vec3 motion = getDeltaMovement();
        // A jumping rider climbs 0.12 per tick up to 0.6, so 0.55 becomes 0.6; otherwise descent
        // is capped, so -0.4 becomes a -0.15 glide.
        setDeltaMovement(motion.x, climbing ? Math.min(motion.y + 0.12, 0.6) : Math.max(motion.y, -0.15), motion.z);
    }

    @Override
    protected Vec3 getRiddenInput(Player player, Vec3 travelVector) {
        // Backward input is quartered and sideways input halved (zza -1 gives -0.25, xxa 1 gives
        // 0.5); forward input passes unchanged, and height is left to tickRidden.
        float forward = player.zza <= 0.0F ? player.zza * 0.25F : player.zza;
        return new Vec3(player.xxa * 0.5F, 0.0, forward);
    }

    @Override
    protected float getRiddenSpeed(Player player) {
        return (float) getAttributeValue(isFlying() ? Attributes.FLYING_SPEED : Attributes.MOVEMENT_SPEED);
    }

    /** The worn harness and armor fall where the eagle dies. */
    @Override
    protected void dropEquipment() {
        super.dropEquipment();
        // No harness item is stored, so a fresh one is made whenever HARNESSED is set.
        if (isHarnessed()) spawnAtLocation(new ItemStack(ModItems.GOLDEN_EAGLE_HARNESS.get()));
        spawnAtLocation(getEagleArmor());
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // dead is read after super.die, so rewards run only if the death went through, and only on
        // the server.
        if (dead && !level().isClientSide) HuntRewards.killed(this, source.getEntity());
    }

    /** Wild eagles spawn in threes; the three share one hunt. */
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                        SpawnGroupData spawnGroupData) {
        // Only natural and chunk-generation spawns join a hunt. The pack's first eagle finds no
        // HuntGroup, makes one with id "hunt:" plus its own UUID and returns it, so the rest of
        // the pack receive the same group and store the same PATHunt id.
        if (spawnType == MobSpawnType.NATURAL || spawnType == MobSpawnType.CHUNK_GENERATION) {
            if (!(spawnGroupData instanceof HuntGroup)) spawnGroupData = new HuntGroup("hunt:" + getUUID());
            getPersistentData().putString("PATHunt", ((HuntGroup) spawnGroupData).id);
        }
        return super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
    }

    static final class HuntGroup extends AgeableMob.AgeableMobGroupData {
        final String id;

        HuntGroup(String id) {
            // false keeps pack members from spawning as babies.
            super(false);
            this.id = id;
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Mode is saved by name, so reordering the enum does not break saves.
        tag.putString("Mode", behaviorMode().name());
        tag.putBoolean("Harnessed", isHarnessed());
        if (!getEagleArmor().isEmpty()) tag.put("Armor", getEagleArmor().save(registryAccess()));
        if (bond.candidate() != null) tag.putUUID("BondCandidate", bond.candidate());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Mode")) setBehaviorMode(BehaviorMode.valueOf(tag.getString("Mode")));
        // Missing keys fall back to defaults: no Harnessed gives false, and no Armor parses to
        // EMPTY.
        entityData.set(HARNESSED, tag.getBoolean("Harnessed"));
        entityData.set(ARMOR, ItemStack.parseOptional(registryAccess(), tag.getCompound("Armor")));
        // Transient modifiers are not saved, so the bonus is rebuilt from the loaded armor.
        applyArmor();
        if (tag.hasUUID("BondCandidate")) bond.restore(tag.getUUID("BondCandidate"));
    }
}
