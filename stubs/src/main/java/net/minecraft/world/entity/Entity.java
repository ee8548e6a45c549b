// Stand-in for net.minecraft.world.entity.Entity: position, box, motion with block collisions, fluids, riding,
// tags, persistent data, removal and NBT save/load as in 1.21.1 (no networking, no rendering state).
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.sounds.*;
import net.minecraft.tags.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;

public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final double EPS = 1.0E-7;
    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private final List<Entity> passengers = new ArrayList<>();
    protected int boardingCooldown;
    private Entity vehicle;
    private Level level;
    public double xo;
    public double yo;
    public double zo;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    private AABB bb;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean hurtMarked;
    private RemovalReason removalReason;
    public float fallDistance;
    public boolean noPhysics;
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    private int remainingFireTicks;
    protected boolean wasTouchingWater;
    protected boolean wasInLava;
    public int invulnerableTime;
    protected final SynchedEntityData entityData;
    protected UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new LinkedHashSet<>();
    private final EntityDimensions dimensions;
    private boolean invulnerable;
    private boolean noGravity;
    private Component customName;
    private boolean customNameVisible;
    private byte sharedFlags;
    public boolean hasImpulse;
    private CompoundTag persistentData;
    private Collection<ItemEntity> captureDrops;

    public Entity(EntityType<?> entityType, Level level) {
        this.type = entityType;
        this.level = level;
        this.dimensions = entityType.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0, 0.0, 0.0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag compound);
    protected abstract void addAdditionalSaveData(CompoundTag compound);
    @Override public void onSyncedDataUpdated(EntityDataAccessor<?> key) { }
    @Override public void onSyncedDataUpdated(List<SynchedEntityData.DataValue<?>> newData) { }

    public EntityType<?> getType() { return type; }
    public SynchedEntityData getEntityData() { return entityData; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level level() { return level; }
    public MinecraftServer getServer() { return level.getServer(); }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public DamageSources damageSources() { return level.damageSources(); }
    public RandomSource getRandom() { return random; }
    public Set<String> getTags() { return tags; }
    /**
     * Adds with no limit here; Minecraft refuses a new tag once the entity already holds 1024.
     */
    public boolean addTag(String tag) { return tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return blockPosition; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getEyeY() { return position.y + dimensions.eyeHeight(); }
    public final Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public final Vec3 getEyePosition(float partialTicks) {
        return new Vec3(xo + (getX() - xo) * partialTicks, yo + (getY() - yo) * partialTicks + dimensions.eyeHeight(), zo + (getZ() - zo) * partialTicks);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
        bb = dimensions.makeBoundingBox(position);
    }

    public final void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void setOldPosAndRot() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
    public void moveTo(Vec3 vec) { moveTo(vec.x, vec.y, vec.z); }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z);
        passengers.forEach(this::positionRider);
    }

    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { if (Float.isFinite(xRot)) this.xRot = xRot; }
    public void setYHeadRot(float yHeadRot) { }
    public void setYBodyRot(float yBodyRot) { }
    public float getViewXRot(float partialTicks) { return xRotO + (xRot - xRotO) * partialTicks; }
    public float getViewYRot(float partialTicks) { return yRotO + (yRot - yRotO) * partialTicks; }
    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }
    public Vec3 getViewVector(float partialTicks) { return calculateViewVector(getViewXRot(partialTicks), getViewYRot(partialTicks)); }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        double f = Math.toRadians(xRot);
        double g = Math.toRadians(-yRot);
        return new Vec3(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }

    public float distanceTo(Entity entity) { return (float) Math.sqrt(distanceToSqr(entity)); }
    public double distanceToSqr(Entity entity) { return distanceToSqr(entity.position()); }
    public double distanceToSqr(Vec3 vec) { return distanceToSqr(vec.x, vec.y, vec.z); }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public final AABB getBoundingBox() { return bb; }
    public final void setBoundingBox(AABB bb) { this.bb = bb; }
    public final float getBbWidth() { return dimensions.width(); }
    public final float getBbHeight() { return dimensions.height(); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
        hasImpulse = true;
    }

    public void push(Entity entity) {
        double dx = entity.getX() - getX();
        double dz = entity.getZ() - getZ();
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (getRootVehicle() == entity.getRootVehicle() || entity.noPhysics || noPhysics || d < 0.01) return;
        d = Math.sqrt(d);
        double f = Math.min(1.0, 1.0 / d) * 0.05 / d;
        if (!isVehicle() && isPushable()) push(-dx * f, 0.0, -dz * f);
        if (!entity.isVehicle() && entity.isPushable()) entity.push(dx * f, 0.0, dz * f);
    }

    public boolean isPushable() { return false; }
    public boolean canBeCollidedWith() { return false; }
    public boolean canCollideWith(Entity entity) { return entity.canBeCollidedWith() && getRootVehicle() != entity.getRootVehicle(); }
    public boolean isPushedByFluid() { return true; }
    public void markHurt() { hurtMarked = true; }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    protected double getDefaultGravity() { return 0.0; }
    public final double getGravity() { return noGravity ? 0.0 : getDefaultGravity(); }
    public float maxUpStep() { return 0.0F; }

    public void moveRelative(float amount, Vec3 relative) {
        double d = relative.lengthSqr();
        if (d < 1.0E-7) return;
        Vec3 v = (d > 1.0 ? relative.normalize() : relative).scale(amount);
        double s = Math.sin(Math.toRadians(yRot));
        double c = Math.cos(Math.toRadians(yRot));
        setDeltaMovement(deltaMovement.add(v.x * c - v.z * s, v.y, v.z * c + v.x * s));
    }

    /**
     * The MoverType argument is ignored, while Minecraft uses it, for example to limit piston
     * moves; stuck-in-block speed and block step-on effects are also absent here.
     */
    public void move(MoverType type, Vec3 pos) {
        Vec3 allowed = noPhysics ? pos : collide(pos);
        setPos(getX() + allowed.x, getY() + allowed.y, getZ() + allowed.z);
        boolean xc = Math.abs(pos.x - allowed.x) > 1.0E-5;
        boolean zc = Math.abs(pos.z - allowed.z) > 1.0E-5;
        horizontalCollision = xc || zc;
        verticalCollision = pos.y != allowed.y;
        onGround = verticalCollision && pos.y < 0.0;
        setDeltaMovement(xc ? 0.0 : deltaMovement.x, verticalCollision ? 0.0 : deltaMovement.y, zc ? 0.0 : deltaMovement.z);
        if (onGround) {
            if (fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            fallDistance = 0.0F;
        } else if (allowed.y < 0.0) {
            fallDistance -= (float) allowed.y;
        }
        updateFluidState();
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }

    /**
     * Only block shapes are obstacles; Minecraft also collides with entities that
     * canBeCollidedWith and with the world border.
     */
    private Vec3 collide(Vec3 movement) {
        AABB box = getBoundingBox();
        List<AABB> obstacles = blockCollisions(box.expandTowards(movement));
        Vec3 result = collideBoundingBox(movement, box, obstacles);
        float step = maxUpStep();
        boolean blocked = movement.x != result.x || movement.z != result.z;
        if (step > 0.0F && blocked && (onGround || movement.y != result.y && movement.y < 0.0)) {
            List<AABB> around = blockCollisions(box.expandTowards(movement.x, step, movement.z));
            Vec3 up = collideBoundingBox(new Vec3(0.0, step, 0.0), box, around);
            Vec3 across = collideBoundingBox(new Vec3(movement.x, 0.0, movement.z), box.move(up), around).add(up);
            if (across.horizontalDistanceSqr() > result.horizontalDistanceSqr()) {
                return across.add(collideBoundingBox(new Vec3(0.0, movement.y - across.y, 0.0), box.move(across), around));
            }
        }
        return result;
    }

    private List<AABB> blockCollisions(AABB area) {
        List<AABB> out = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(area.minX - 1, area.minY - 1, area.minZ - 1),
                BlockPos.containing(area.maxX + 1, area.maxY + 1, area.maxZ + 1))) {
            for (AABB part : level.getBlockState(pos).getCollisionShape(level, pos).toAabbs()) out.add(part.move(pos.getX(), pos.getY(), pos.getZ()));
        }
        return out;
    }

    private static Vec3 collideBoundingBox(Vec3 movement, AABB box, List<AABB> obstacles) {
        double dy = collideAxis(1, box, obstacles, movement.y);
        box = box.move(0.0, dy, 0.0);
        boolean zFirst = Math.abs(movement.x) < Math.abs(movement.z);
        double dz = zFirst ? collideAxis(2, box, obstacles, movement.z) : 0.0;
        box = box.move(0.0, 0.0, dz);
        double dx = collideAxis(0, box, obstacles, movement.x);
        box = box.move(dx, 0.0, 0.0);
        if (!zFirst) dz = collideAxis(2, box, obstacles, movement.z);
        return new Vec3(dx, dy, dz);
    }

    private static double min(AABB b, int axis) { return axis == 0 ? b.minX : axis == 1 ? b.minY : b.minZ; }
    private static double max(AABB b, int axis) { return axis == 0 ? b.maxX : axis == 1 ? b.maxY : b.maxZ; }

    private static double collideAxis(int axis, AABB box, List<AABB> obstacles, double delta) {
        for (AABB o : obstacles) {
            boolean overlaps = true;
            for (int a = 0; a < 3; a++) {
                if (a != axis && (max(o, a) - EPS <= min(box, a) || min(o, a) + EPS >= max(box, a))) overlaps = false;
            }
            if (!overlaps) continue;
            if (delta > 0.0 && min(o, axis) >= max(box, axis) - EPS) delta = Math.min(delta, min(o, axis) - max(box, axis));
            else if (delta < 0.0 && max(o, axis) <= min(box, axis) + EPS) delta = Math.max(delta, max(o, axis) - min(box, axis));
        }
        return Math.abs(delta) < EPS ? 0.0 : delta;
    }

    /**
     * Only the flags are set; unlike Minecraft, fluid currents never push the entity, so
     * isPushedByFluid has no effect in this stub.
     */
    protected void updateFluidState() {
        wasTouchingWater = touchesFluid(FluidTags.WATER);
        wasInLava = touchesFluid(FluidTags.LAVA);
        if (wasTouchingWater) {
            fallDistance = 0.0F;
            clearFire();
        }
    }

    private boolean touchesFluid(TagKey<Fluid> fluid) {
        AABB box = getBoundingBox().deflate(0.001);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            FluidState state = level.getFluidState(pos);
            if (state.is(fluid) && pos.getY() + state.getHeight(level, pos) >= box.minY) return true;
        }
        return false;
    }

    public boolean isInWater() { return wasTouchingWater; }
    /**
     * Minecraft also returns true inside a bubble column; this stub checks water only.
     */
    public boolean isInWaterOrBubble() { return wasTouchingWater; }
    public boolean isInLava() { return wasInLava; }

    public void tick() { baseTick(); }

    public void baseTick() {
        setOldPosAndRot();
        if (vehicle != null && vehicle.isRemoved()) stopRiding();
        if (boardingCooldown > 0) boardingCooldown--;
        updateFluidState();
        if (!level.isClientSide && remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0 && !wasInLava && !fireImmune()) hurt(damageSources().onFire(), 1.0F);
            remainingFireTicks -= fireImmune() ? 4 : 1;
        }
        if (!level.isClientSide && wasInLava && !fireImmune()) {
            igniteForSeconds(15.0F);
            hurt(damageSources().lava(), 4.0F);
        }
        if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
    }

    protected void onBelowWorld() { discard(); }
    public boolean isEffectiveAi() { return !level.isClientSide; }
    public boolean isControlledByLocalInstance() { return getControllingPassenger() instanceof Player p ? p.isLocalPlayer() : isEffectiveAi(); }
    public boolean fireImmune() { return type.fireImmune(); }
    public final void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20.0F)); }
    public void clearFire() { remainingFireTicks = 0; }
    public boolean isOnFire() { return !fireImmune() && remainingFireTicks > 0; }

    public void thunderHit(ServerLevel level, LightningBolt lightning) {
        igniteForSeconds(8.0F);
        hurt(damageSources().lightningBolt(), 5.0F);
    }

    public boolean hurt(DamageSource source, float amount) {
        if (!isInvulnerableTo(source)) markHurt();
        return false;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        boolean bypass = source.is(DamageTypes.GENERIC_KILL) || source.is(DamageTypes.FELL_OUT_OF_WORLD) || source.isCreativePlayer();
        boolean fire = source.is(DamageTypes.ON_FIRE) || source.is(DamageTypes.LAVA);
        return isRemoved() || invulnerable && !bypass || fire && fireImmune();
    }

    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isAttackable() { return true; }
    public boolean isAlliedTo(Entity entity) { return false; }
    public boolean killedEntity(ServerLevel level, LivingEntity entity) { return true; }
    public void kill() { remove(RemovalReason.KILLED); }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public InteractionResult interactAt(Player player, Vec3 vec, InteractionHand hand) { return InteractionResult.PASS; }
    public void startSeenByPlayer(ServerPlayer serverPlayer) { }
    public void stopSeenByPlayer(ServerPlayer serverPlayer) { }
    public boolean isSpectator() { return false; }

    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false); }

    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle.getRootVehicle() == this || vehicle.getSelfAndPassengers().anyMatch(e -> e == this)) return false;
        if (!force && (!canRide(vehicle) || !vehicle.canAddPassenger(this))) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        vehicle.positionRider(this);
        return true;
    }

    protected boolean canRide(Entity vehicle) { return !isShiftKeyDown() && boardingCooldown <= 0; }
    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    public void ejectPassengers() { getPassengers().forEach(Entity::stopRiding); }
    public void stopRiding() { removeVehicle(); }

    public void removeVehicle() {
        if (vehicle == null) return;
        Entity old = vehicle;
        vehicle = null;
        old.removePassenger(this);
    }

    protected void addPassenger(Entity passenger) {
        if (passenger.getVehicle() != this) throw new IllegalStateException("Use x.startRiding(y), not y.addPassenger(x)");
        passengers.add(passenger);
    }

    protected void removePassenger(Entity passenger) {
        passengers.remove(passenger);
        passenger.boardingCooldown = 60;
    }

    /**
     * Puts the rider at the top centre of this box; Minecraft uses the vehicle's passenger
     * attachment points and the rider's own attachment offset.
     */
    public void positionRider(Entity passenger) { passenger.setPos(getX(), getY() + getBbHeight(), getZ()); }

    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) vehicle.positionRider(this);
    }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean hasPassenger(Entity entity) { return passengers.contains(entity); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean isPassenger() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }
    public Entity getControlledVehicle() { return vehicle != null && vehicle.getControllingPassenger() == this ? vehicle : null; }
    public LivingEntity getControllingPassenger() { return null; }
    public Entity getRootVehicle() { return vehicle == null ? this : vehicle.getRootVehicle(); }
    public Stream<Entity> getSelfAndPassengers() { return Stream.concat(Stream.of(this), passengers.stream().flatMap(Entity::getSelfAndPassengers)); }

    public void remove(RemovalReason reason) { setRemoved(reason); }
    public final void discard() { remove(RemovalReason.DISCARDED); }

    /**
     * No level callback is told of the removal here, unlike Minecraft, which reports every removal
     * to the level.
     */
    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (reason.shouldDestroy()) stopRiding();
        ejectPassengers();
    }

    public final boolean isRemoved() { return removalReason != null; }
    public boolean isAlive() { return !isRemoved(); }

    /**
     * Flags live in this private byte rather than in entityData as in Minecraft, so setting one
     * marks nothing dirty and nothing is synced.
     */
    protected boolean getSharedFlag(int flag) { return (sharedFlags & 1 << flag) != 0; }
    protected void setSharedFlag(int flag, boolean set) { sharedFlags = (byte) (set ? sharedFlags | 1 << flag : sharedFlags & ~(1 << flag)); }
    public boolean isShiftKeyDown() { return getSharedFlag(1); }
    public void setShiftKeyDown(boolean keyDown) { setSharedFlag(1, keyDown); }
    public boolean isInvisible() { return getSharedFlag(5); }
    public void setGlowingTag(boolean glowing) { setSharedFlag(6, glowing); }
    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { customName = name; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    public void sendSystemMessage(Component component) { }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    /**
     * Plays even for a silent entity; Minecraft skips the sound when isSilent is true.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) { level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch); }
    public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0.0F); }

    public ItemEntity spawnAtLocation(ItemStack stack, float offsetY) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + offsetY, getZ(), stack);
        item.setDefaultPickUpDelay();
        if (captureDrops != null) captureDrops.add(item);
        else level.addFreshEntity(item);
        return item;
    }

    public Collection<ItemEntity> captureDrops() { return captureDrops; }

    public Collection<ItemEntity> captureDrops(Collection<ItemEntity> value) {
        Collection<ItemEntity> old = captureDrops;
        captureDrops = value;
        return old;
    }

    public boolean save(CompoundTag compound) {
        ResourceLocation key = EntityType.getKey(type);
        // Any removal reason blocks saving here; Minecraft still saves an entity removed with a
        // reason whose shouldSave is true, such as UNLOADED_TO_CHUNK.
        if (isPassenger() || removalReason != null || !type.canSerialize() || key == null) return false;
        compound.putString("id", key.toString());
        saveWithoutId(compound);
        return true;
    }

    public CompoundTag saveWithoutId(CompoundTag compound) {
        ListTag pos = new ListTag();
        ListTag motion = new ListTag();
        for (int a = 0; a < 3; a++) {
            pos.add(DoubleTag.valueOf(a == 0 ? getX() : a == 1 ? getY() : getZ()));
            motion.add(DoubleTag.valueOf(a == 0 ? deltaMovement.x : a == 1 ? deltaMovement.y : deltaMovement.z));
        }
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        ListTag tagList = new ListTag();
        tags.forEach(t -> tagList.add(StringTag.valueOf(t)));
        // Minecraft also writes Air, PortalCooldown, Silent, Glowing, TicksFrozen and a Passengers
        // list; this stub writes none of them.
        compound.put("Pos", pos);
        compound.put("Motion", motion);
        compound.put("Rotation", rotation);
        compound.put("Tags", tagList);
        compound.putFloat("FallDistance", fallDistance);
        compound.putShort("Fire", (short) remainingFireTicks);
        compound.putBoolean("OnGround", onGround);
        compound.putBoolean("Invulnerable", invulnerable);
        compound.putBoolean("NoGravity", noGravity);
        compound.putUUID("UUID", uuid);
        // Saved as plain text, dropping styling and translation keys; Minecraft stores the
        // component as JSON, while load here reads the string back as a literal.
        if (customName != null) compound.putString("CustomName", customName.getString());
        if (customNameVisible) compound.putBoolean("CustomNameVisible", true);
        if (persistentData != null) compound.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(compound);
        return compound;
    }

    public void load(CompoundTag compound) {
        ListTag pos = compound.getList("Pos", Tag.TAG_DOUBLE);
        ListTag motion = compound.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rotation = compound.getList("Rotation", Tag.TAG_FLOAT);
        // Motion is taken as saved; Minecraft zeroes any component whose magnitude exceeds 10 and
        // rejects non-finite positions.
        if (motion.size() == 3) setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        if (rotation.size() == 2) {
            setYRot(rotation.getFloat(0));
            setXRot(rotation.getFloat(1));
            setYHeadRot(yRot);
            setYBodyRot(yRot);
        }
        if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        setOldPosAndRot();
        ListTag tagList = compound.getList("Tags", Tag.TAG_STRING);
        // Loaded tags are added to any the entity already has; Minecraft clears the set first when
        // the tag holds a Tags list.
        for (int i = 0; i < tagList.size(); i++) tags.add(tagList.getString(i));
        fallDistance = compound.getFloat("FallDistance");
        remainingFireTicks = compound.getShort("Fire");
        onGround = compound.getBoolean("OnGround");
        invulnerable = compound.getBoolean("Invulnerable");
        noGravity = compound.getBoolean("NoGravity");
        if (compound.hasUUID("UUID")) uuid = compound.getUUID("UUID");
        if (compound.contains("CustomName")) customName = Component.literal(compound.getString("CustomName"));
        customNameVisible = compound.getBoolean("CustomNameVisible");
        if (compound.contains("NeoForgeData")) persistentData = compound.getCompound("NeoForgeData");
        readAdditionalSaveData(compound);
    }

    @Override public boolean equals(Object object) { return object instanceof Entity entity && entity.id == id; }
    @Override public int hashCode() { return id; }
    @Override public String toString() { return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", " + position + "]"; }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION;

        public boolean shouldDestroy() { return this == KILLED || this == DISCARDED; }
    }
}
