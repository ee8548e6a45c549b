// Stand-in for net.minecraft.world.entity.LivingEntity: health and attributes, hurt/die with NeoForge damage, death and
// drop events, vanilla armor reduction, effects, equipment, AI step and ground/water/air travel as in 1.21.1.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.*;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public int hurtTime;
    public int deathTime;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    protected boolean dead;
    protected float lastHurt;
    protected boolean jumping;
    public float xxa;
    public float yya;
    public float zza;
    protected int lastHurtByPlayerTime;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private float speed;
    private int noJumpDelay;
    private float health;
    private DamageSource lastDamageSource;
    private BlockPos sleepingPos;
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm;

    protected LivingEntity(EntityType<? extends LivingEntity> entityType, Level level) {
        super(entityType, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(entityType);
        if (supplier == null) throw new IllegalStateException("No default attributes for " + EntityType.getKey(entityType));
        attributes = new AttributeMap(supplier);
        health = getMaxHealth();
        setYRot(random.nextFloat() * 360.0F);
        yHeadRot = yBodyRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.STEP_HEIGHT).add(Attributes.GRAVITY)
                .add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.JUMP_STRENGTH).add(Attributes.ATTACK_KNOCKBACK);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }
    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0.0F; }
    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }
    @Override public float maxUpStep() { return (float) getAttributeValue(Attributes.STEP_HEIGHT); }
    @Override protected double getDefaultGravity() { return getAttributeValue(Attributes.GRAVITY); }
    @Override public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }
    @Override public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }
    public boolean isFallFlying() { return getSharedFlag(7); }
    public boolean isBaby() { return false; }
    /**
     * The scale is fixed at 1 here, while vanilla reads it from the scale attribute.
     */
    public float getScale() { return 1.0F; }
    public boolean isSleeping() { return sleepingPos != null; }
    public void startSleeping(BlockPos pos) { sleepingPos = pos; }
    public void stopSleeping() { sleepingPos = null; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Fire damage still goes through while the Fire Resistance effect is active, unlike
        // vanilla, which rejects it here.
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        stopSleeping();
        lastDamageSource = source;
        float dealt = amount;
        boolean fullHit = invulnerableTime <= 10;
        if (!fullHit) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            hurtTime = 10;
            invulnerableTime = 20;
        }
        lastHurt = amount;
        actuallyHurt(source, dealt);
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        if (source.getEntity() instanceof Player) lastHurtByPlayerTime = 100;
        Entity direct = source.getDirectEntity();
        // When the direct entity stands at exactly this X and Z, no knockback is given, while
        // vanilla picks a tiny random direction instead.
        if (fullHit && direct != null && (direct.getX() != getX() || direct.getZ() != getZ())) {
            markHurt();
            knockback(0.4F, direct.getX() - getX(), direct.getZ() - getZ());
        }
        if (isDeadOrDying()) die(source);
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        DamageContainer container = new DamageContainer(source, amount);
        // Only armor is applied here, while vanilla then also reduces damage by the Resistance
        // effect and protection enchantments and uses up absorption hearts.
        container.setNewDamage(getDamageAfterArmorAbsorb(source, amount));
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
        setHealth(health - Math.max(container.getNewDamage(), 0.0F));
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
    }

    protected float getDamageAfterArmorAbsorb(DamageSource source, float damage) {
        // Armor reduces only these five damage types here, while vanilla reduces every type
        // outside the bypasses-armor tag, such as arrows and explosions.
        if (!source.is(DamageTypes.MOB_ATTACK) && !source.is(DamageTypes.PLAYER_ATTACK) && !source.is(DamageTypes.GENERIC)
                && !source.is(DamageTypes.LAVA) && !source.is(DamageTypes.LIGHTNING_BOLT)) return damage;
        return CombatRules.getDamageAfterAbsorb(this, damage, source, getArmorValue(), (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS));
    }

    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        hasImpulse = true;
        Vec3 v = getDeltaMovement();
        Vec3 k = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(v.x / 2.0 - k.x, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - k.z);
    }

    public DamageSource getLastDamageSource() { return lastDamageSource; }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // The fall damage multiplier attribute and fall-immune entity types are ignored here, and
        // vanilla applies both.
        int damage = (int) Math.ceil((fallDistance - getAttributeValue(Attributes.SAFE_FALL_DISTANCE)) * multiplier);
        return damage > 0 && hurt(source, damage);
    }

    @Override protected void onBelowWorld() { hurt(damageSources().fellOutOfWorld(), 4.0F); }
    @Override public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    public void die(DamageSource damageSource) {
        LivingDeathEvent event = new LivingDeathEvent(this, damageSource);
        if (NeoForge.EVENT_BUS.post(event).isCanceled() || isRemoved() || dead) return;
        dead = true;
        Entity killer = damageSource.getEntity();
        if (level() instanceof ServerLevel serverLevel && (killer == null || killer.killedEntity(serverLevel, this))) {
            captureDrops(new ArrayList<>());
            // Only custom death loot and equipment are collected here, while vanilla also rolls
            // the entity's loot table and drops experience, subject to the mob-loot game rule.
            dropCustomDeathLoot(serverLevel, damageSource, lastHurtByPlayerTime > 0);
            dropEquipment();
            Collection<ItemEntity> drops = captureDrops(null);
            if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, damageSource, drops, lastHurtByPlayerTime > 0)).isCanceled()) {
                drops.forEach(level()::addFreshEntity);
            }
        }
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) { }
    protected void dropEquipment() { }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtMob(Entity entity) { }

    public void setLastHurtByMob(LivingEntity livingEntity) {
        lastHurtByMob = livingEntity;
        lastHurtByMobTimestamp = tickCount;
    }

    public boolean canAttack(LivingEntity target) {
        return !(target instanceof Player && level().getDifficulty() == Difficulty.PEACEFUL) && target.canBeSeenAsEnemy();
    }

    public boolean canBeSeenAsEnemy() { return !isInvulnerable() && !isSpectator() && isAlive(); }
    @Override public boolean isPushable() { return isAlive() && !isSpectator() && !onClimbable(); }
    protected void doPush(Entity entity) { entity.push(this); }

    public boolean hasLineOfSight(Entity entity) {
        Vec3 from = getEyePosition();
        Vec3 to = entity.getEyePosition();
        double distance = to.distanceTo(from);
        if (entity.level() != level() || distance > 128.0) return false;
        // Points are sampled every 0.2 blocks, and any block with a non-empty collision shape
        // blocks sight even if the line misses the shape, unlike vanilla's exact ray clip.
        for (int i = 1, steps = (int) Math.ceil(distance / 0.2); i < steps; i++) {
            BlockPos pos = BlockPos.containing(from.add(to.subtract(from).scale((double) i / steps)));
            if (!level().getBlockState(pos).getCollisionShape(level(), pos).isEmpty()) return false;
        }
        return true;
    }

    public boolean onClimbable() { return !isSpectator() && level().getBlockState(blockPosition()).is(BlockTags.CLIMBABLE); }

    public boolean addEffect(MobEffectInstance effectInstance) { return addEffect(effectInstance, null); }

    public boolean addEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = getEffect(effect.getEffect());
        if (old != null && !old.update(effect)) return false;
        MobEffectInstance live = old != null ? old : effect;
        activeEffects.put(live.getEffect(), live);
        live.getEffect().value().removeAttributeModifiers(attributes);
        live.getEffect().value().addAttributeModifiers(attributes, live.getAmplifier());
        return true;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        for (MobEffectInstance i : activeEffects.values()) if (i.is(effect)) return i;
        return null;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return getEffect(effect) != null; }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance instance = getEffect(effect);
        if (instance == null) return false;
        activeEffects.values().remove(instance);
        instance.getEffect().value().removeAttributeModifiers(attributes);
        return true;
    }

    protected void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.containsValue(instance) && !instance.tick(this, () -> { })) removeEffect(instance.getEffect());
        }
    }

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public void swing(InteractionHand hand) {
        swingTime = -1;
        swinging = true;
        swingingArm = hand;
    }

    @Override
    public void baseTick() {
        super.baseTick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (isDeadOrDying() && !isRemoved() && ++deathTime >= 20 && !level().isClientSide) remove(RemovalReason.KILLED);
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) setLastHurtByMob(null);
        tickEffects();
    }

    @Override
    public void tick() {
        super.tick();
        if (!isRemoved()) aiStep();
        double dx = getX() - xo;
        double dz = getZ() - zo;
        walkAnimation.update(Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4.0F, 1.0F), 0.4F);
        // The swing always lasts 6 ticks here, while vanilla shortens it with Haste and lengthens
        // it with Mining Fatigue.
        if (swinging && ++swingTime >= 6) swinging = false;
    }

    public void aiStep() {
        if (noJumpDelay > 0) noJumpDelay--;
        if (isImmobile()) {
            jumping = false;
            xxa = zza = 0.0F;
        } else if (isEffectiveAi()) {
            serverAiStep();
        }
        if (jumping && (isInWater() || isInLava())) setDeltaMovement(getDeltaMovement().add(0.0, 0.04, 0.0));
        else if (jumping && onGround() && noJumpDelay == 0) {
            jumpFromGround();
            noJumpDelay = 10;
        }
        xxa *= 0.98F;
        zza *= 0.98F;
        Vec3 input = new Vec3(xxa, yya, zza);
        if (getControllingPassenger() instanceof Player player && isAlive()) travelRidden(player, input);
        else if (isControlledByLocalInstance()) travel(input);
    }

    protected boolean isImmobile() { return isDeadOrDying(); }
    protected void serverAiStep() { }
    public void setJumping(boolean jumping) { this.jumping = jumping; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void setZza(float zza) { this.zza = zza; }

    public void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        // The jump height is the jump strength attribute alone, while vanilla also adds Jump
        // Boost, scales it by the block's jump factor and gives a forward push when sprinting.
        setDeltaMovement(v.x, Math.max(getAttributeValue(Attributes.JUMP_STRENGTH), v.y), v.z);
        hasImpulse = true;
    }

    protected double getEffectiveGravity() {
        return getDeltaMovement().y <= 0.0 && hasEffect(MobEffects.SLOW_FALLING) ? Math.min(getGravity(), 0.01) : getGravity();
    }

    public void travel(Vec3 travelVector) {
        double gravity = getEffectiveGravity();
        boolean fluid = isInWater() || isInLava();
        // Ground friction is fixed at 0.546 whatever the block, ground speed is used unscaled, and
        // lava gets water's 0.8, while vanilla takes friction from block slipperiness, scales
        // speed by it and damps lava by 0.5.
        float friction = fluid ? 0.8F : onGround() ? 0.546F : 0.91F;
        moveRelative(fluid ? 0.02F : onGround() ? getSpeed() : getFlyingSpeed(), travelVector);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        if (horizontalCollision && onClimbable()) v = new Vec3(v.x, 0.2, v.z);
        if (fluid) setDeltaMovement(v.x * friction, v.y * friction - gravity / 16.0, v.z * friction);
        else setDeltaMovement(v.x * friction, (v.y - gravity) * 0.98F, v.z * friction);
    }

    protected float getFlyingSpeed() { return getControllingPassenger() instanceof Player ? getSpeed() * 0.1F : 0.02F; }

    protected void travelRidden(Player player, Vec3 travelVector) {
        Vec3 input = getRiddenInput(player, travelVector);
        tickRidden(player, input);
        setSpeed(getRiddenSpeed(player));
        travel(input);
    }

    protected void tickRidden(Player player, Vec3 travelVector) { }
    protected Vec3 getRiddenInput(Player player, Vec3 travelVector) { return travelVector; }
    protected float getRiddenSpeed(Player player) { return getSpeed(); }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        // Only health, hurt time and death time are saved, so active effects and attribute
        // modifiers are not restored on load, while vanilla stores both.
        compound.putFloat("Health", health);
        compound.putShort("HurtTime", (short) hurtTime);
        compound.putShort("DeathTime", (short) deathTime);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        if (compound.contains("Health")) setHealth(compound.getFloat("Health"));
        hurtTime = compound.getShort("HurtTime");
        deathTime = compound.getShort("DeathTime");
    }
}
