// Stand-in for net.minecraft.world.entity.Mob: goals and controls ticked in serverAiStep, target, NoAI, persistence,
// equipment with drop chances, finalizeSpawn, interact -> mobInteract and doHurtTarget as in 1.21.1.
package net.minecraft.world.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.control.*;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;

public abstract class Mob extends LivingEntity {
    private static final ResourceLocation RANDOM_SPAWN_BONUS_ID = ResourceLocation.withDefaultNamespace("random_spawn_bonus");
    protected int xpReward;
    protected LookControl lookControl = new LookControl(this);
    protected MoveControl moveControl = new MoveControl(this);
    protected JumpControl jumpControl = new JumpControl(this);
    protected PathNavigation navigation;
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    private LivingEntity target;
    private final ItemStack[] equipment = new ItemStack[EquipmentSlot.values().length];
    private final float[] dropChances = new float[EquipmentSlot.values().length];
    private boolean persistenceRequired;
    private boolean noAi;
    private BlockPos restrictCenter = BlockPos.ZERO;
    private float restrictRadius = -1.0F;

    protected Mob(EntityType<? extends Mob> entityType, Level level) {
        super(entityType, level);
        // Navigation is always a plain PathNavigation here, while vanilla gets it from an
        // overridable createNavigation.
        navigation = new PathNavigation(this, level);
        Arrays.fill(equipment, ItemStack.EMPTY);
        Arrays.fill(dropChances, 0.085F);
        if (level != null && !level.isClientSide) registerGoals();
    }

    protected void registerGoals() { }
    public static AttributeSupplier.Builder createMobAttributes() { return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0); }
    public LookControl getLookControl() { return lookControl; }
    public MoveControl getMoveControl() { return moveControl; }
    public JumpControl getJumpControl() { return jumpControl; }
    public PathNavigation getNavigation() { return navigation; }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    @Override protected boolean isImmobile() { return super.isImmobile() || noAi; }
    @Override public boolean isControlledByLocalInstance() { return super.isControlledByLocalInstance() && !noAi; }
    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }

    @Override
    protected final void serverAiStep() {
        if ((tickCount + getId()) % 2 == 0 || tickCount <= 1) {
            targetSelector.tick();
            goalSelector.tick();
        } else {
            targetSelector.tickRunningGoals(false);
            goalSelector.tickRunningGoals(false);
        }
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        zza = speed;
    }

    public void restrictTo(BlockPos pos, int distance) {
        restrictCenter = pos;
        restrictRadius = distance;
    }

    public boolean isWithinRestriction(BlockPos pos) { return restrictRadius == -1.0F || restrictCenter.distSqr(pos) < restrictRadius * restrictRadius; }

    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnGroupData) {
        AttributeInstance range = getAttribute(Attributes.FOLLOW_RANGE);
        if (range != null && !range.hasModifier(RANDOM_SPAWN_BONUS_ID)) {
            double bonus = 0.11485 * (random.nextDouble() - random.nextDouble());
            range.addPermanentModifier(new AttributeModifier(RANDOM_SPAWN_BONUS_ID, bonus, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
        return spawnGroupData;
    }

    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        BlockPos below = pos.below();
        return spawnType == MobSpawnType.SPAWNER || level.getBlockState(below).isValidSpawn(level, below, type);
    }

    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public boolean requiresCustomPersistence() { return isPassenger(); }
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }
    protected boolean shouldDespawnInPeaceful() { return false; }
    public boolean canBeLeashed() { return true; }

    public void checkDespawn() {
        if (level().getDifficulty() == Difficulty.PEACEFUL && shouldDespawnInPeaceful()) {
            discard();
        } else if (!persistenceRequired && !requiresCustomPersistence()) {
            Entity nearest = level().getNearestPlayer(this, -1.0);
            // Mobs despawn only beyond 128 blocks whatever their category, while vanilla uses the
            // category's despawn distance and also despawns idle mobs at random beyond 32 blocks.
            if (nearest != null && nearest.distanceToSqr(this) > 16384.0 && removeWhenFarAway(nearest.distanceToSqr(this))) discard();
        }
    }

    @Override
    public final InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive()) return InteractionResult.PASS;
        // Leads, name tags and spawn eggs are not handled before mobInteract, as they are in
        // vanilla.
        InteractionResult result = mobInteract(player, hand);
        return result.consumesAction() ? result : InteractionResult.PASS;
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public boolean doHurtTarget(Entity target) {
        // Only the attack damage attribute is dealt, with no enchantment bonus and no attack
        // knockback, and vanilla applies both here.
        boolean hit = target.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        if (hit) setLastHurtMob(target);
        return hit;
    }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment[slot.ordinal()]; }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment[slot.ordinal()] = stack; }
    public void setDropChance(EquipmentSlot slot, float chance) { dropChances[slot.ordinal()] = chance; }
    public void setGuaranteedDrop(EquipmentSlot slot) { setDropChance(slot, 2.0F); }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            float chance = dropChances[slot.ordinal()];
            // Drops keep full durability and looting does not raise the chance, while vanilla
            // damages non-guaranteed drops at random and scales chances with looting.
            if (!getItemBySlot(slot).isEmpty() && (recentlyHit || chance > 1.0F) && random.nextFloat() < chance) {
                spawnAtLocation(getItemBySlot(slot));
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putBoolean("PersistenceRequired", persistenceRequired);
        ListTag items = new ListTag();
        // Equipment is saved as one list in slot order and drop chances are not saved, while
        // vanilla keeps separate hand and armor lists with their chances.
        for (ItemStack stack : equipment) items.add(stack.isEmpty() ? new CompoundTag() : stack.save(registryAccess()));
        compound.put("Equipment", items);
        if (noAi) compound.putBoolean("NoAI", true);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        persistenceRequired = compound.getBoolean("PersistenceRequired");
        ListTag items = compound.getList("Equipment", Tag.TAG_COMPOUND);
        for (int i = 0; i < Math.min(items.size(), equipment.length); i++) equipment[i] = ItemStack.parseOptional(registryAccess(), items.getCompound(i));
        noAi = compound.getBoolean("NoAI");
    }
}
