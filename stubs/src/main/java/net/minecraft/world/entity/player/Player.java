// Stand-in for net.minecraft.world.entity.player.Player: inventory, abilities, experience, attack/interact with
// NeoForge events, tick events, item drops, and the recorded chat/action-bar messages (contract 5).
package net.minecraft.world.entity.player;

import java.util.*;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    private int lastLevelUpTime;
    private final GameProfile gameProfile;
    /** What the player saw in chat (sendSystemMessage, displayClientMessage(c, false)); read by tests and the host. */
    public final List<Component> chatMessages = new ArrayList<>();
    /** What the player saw on the action bar (displayClientMessage(c, true)). */
    public final List<Component> actionBarMessages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        setUUID(gameProfile.getId());
        this.gameProfile = gameProfile;
        containerMenu = inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        moveTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Leaves out attributes vanilla adds, such as luck and entity interaction range.
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1F).add(Attributes.ATTACK_SPEED)
                .add(Attributes.BLOCK_INTERACTION_RANGE);
    }

    public abstract boolean isSpectator();
    public abstract boolean isCreative();
    public boolean isLocalPlayer() { return false; }
    public GameProfile getGameProfile() { return gameProfile; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public void displayClientMessage(Component chatComponent, boolean actionBar) { (actionBar ? actionBarMessages : chatMessages).add(chatComponent); }
    @Override public void sendSystemMessage(Component component) { chatMessages.add(component); }
    protected boolean wantsToStopRiding() { return isShiftKeyDown(); }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public void startFallFlying() { setSharedFlag(7, true); }
    public void stopFallFlying() { setSharedFlag(7, false); }
    public void closeContainer() { containerMenu = inventoryMenu; }
    @Override public boolean canBeSeenAsEnemy() { return !abilities.invulnerable && super.canBeSeenAsEnemy(); }
    public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }

    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        return new AABB(pos).distanceToSqr(getEyePosition()) < Math.pow(blockInteractionRange() + distance, 2);
    }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        noPhysics = isSpectator();
        // Unlike vanilla's player tick, no food, sleep, cooldown or open-menu validity updates
        // happen.
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (isAlive() && !isSpectator() && !level().isClientSide) {
            // Only dropped items are touched, while vanilla calls playerTouch on every nearby
            // entity, such as experience orbs and arrows.
            level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0), e -> !e.isRemoved()).forEach(e -> e.playerTouch(this));
        }
    }

    @Override
    public void rideTick() {
        if (!level().isClientSide && wantsToStopRiding() && isPassenger()) {
            stopRiding();
            setShiftKeyDown(false);
        } else {
            super.rideTick();
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Two damage types are checked where vanilla checks the bypasses-invulnerability tag, and
        // damage is not scaled by difficulty here.
        if (abilities.invulnerable && !source.is(DamageTypes.GENERIC_KILL) && !source.is(DamageTypes.FELL_OUT_OF_WORLD)) return false;
        return amount != 0.0F && super.hurt(source, amount);
    }

    @Override
    protected void dropEquipment() {
        // Vanishing-cursed items are not destroyed before the drop, unlike vanilla.
        if (!level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) inventory.dropAll();
    }

    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled() || !target.isAttackable()) return;
        // Each hit deals the full attribute damage, with no attack-cooldown scaling, critical
        // hits, sweep or enchantment bonuses, unlike vanilla.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        if (damage > 0.0F && target.hurt(damageSources().playerAttack(this), damage)) {
            float knockback = (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK);
            if (knockback > 0.0F && target instanceof LivingEntity living) {
                living.knockback(knockback * 0.5F, Math.sin(Math.toRadians(getYRot())), -Math.cos(Math.toRadians(getYRot())));
            }
        }
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        Vec3 localPos = entity.getBoundingBox().getCenter().subtract(entity.position());
        var specific = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(this, hand, entity, localPos));
        if (specific.isCanceled()) return specific.getCancellationResult();
        InteractionResult result = entity.interactAt(this, localPos, hand);
        if (result.consumesAction()) return result;
        var interact = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, entity));
        if (interact.isCanceled()) return interact.getCancellationResult();
        ItemStack stack = getItemInHand(hand);
        int count = stack.getCount();
        result = entity.interact(this, hand);
        if (!result.consumesAction() && !stack.isEmpty() && entity instanceof LivingEntity living) result = stack.interactLivingEntity(this, living, hand);
        if (abilities.instabuild && stack.getCount() < count) stack.setCount(count);
        return result.consumesAction() ? result : InteractionResult.PASS;
    }

    public ItemEntity drop(ItemStack itemStack, boolean includeThrowerName) { return drop(itemStack, false, includeThrowerName); }

    public ItemEntity drop(ItemStack droppedItem, boolean dropAround, boolean includeThrowerName) {
        if (droppedItem.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), droppedItem);
        item.setPickUpDelay(40);
        if (includeThrowerName) item.setThrower(this);
        Vec3 look = getLookAngle();
        double angle = random.nextDouble() * Math.PI * 2;
        double spread = dropAround ? random.nextDouble() * 0.5 : 0.02 * random.nextDouble();
        item.setDeltaMovement(dropAround ? Vec3.ZERO.add(0, 0.2, 0) : look.scale(0.3).add(0, 0.1, 0));
        item.push(-Math.sin(angle) * spread, 0.0, Math.cos(angle) * spread);
        if (level().isClientSide) return item;
        if (captureDrops() != null) captureDrops().add(item);
        else level().addFreshEntity(item);
        return item;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : slot == EquipmentSlot.OFFHAND ? inventory.offhand.get(0)
                : slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR ? inventory.armor.get(slot.getIndex()) : ItemStack.EMPTY;
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.offhand.set(0, stack);
        else if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR) inventory.armor.set(slot.getIndex(), stack);
    }

    public void giveExperiencePoints(int xpPoints) {
        // Unlike vanilla, no score is added and no experience-change event is posted first.
        experienceProgress += (float) xpPoints / getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + xpPoints);
        while (experienceProgress < 0.0F) {
            float f = experienceProgress * getXpNeededForNextLevel();
            boolean hadLevel = experienceLevel > 0;
            giveExperienceLevels(-1);
            experienceProgress = hadLevel ? 1.0F + f / getXpNeededForNextLevel() : 0.0F;
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            giveExperienceLevels(1);
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) {
            experienceLevel = 0;
            experienceProgress = 0.0F;
            totalExperience = 0;
        }
        if (levels > 0 && experienceLevel % 5 == 0 && lastLevelUpTime < tickCount - 100.0F) {
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.PLAYER_LEVELUP, getSoundSource(), Math.min(experienceLevel / 30.0F, 1.0F) * 0.75F, 1.0F);
            lastLevelUpTime = tickCount;
        }
    }

    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    /**
     * Unlike vanilla, score, food, ender chest and spawn data are not written here.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.put("Inventory", inventory.save(new ListTag()));
        compound.putInt("SelectedItemSlot", inventory.selected);
        compound.putFloat("XpP", experienceProgress);
        compound.putInt("XpLevel", experienceLevel);
        compound.putInt("XpTotal", totalExperience);
        abilities.addSaveData(compound);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        setUUID(gameProfile.getId());
        inventory.load(compound.getList("Inventory", Tag.TAG_COMPOUND));
        inventory.selected = compound.getInt("SelectedItemSlot");
        experienceProgress = compound.getFloat("XpP");
        experienceLevel = compound.getInt("XpLevel");
        totalExperience = compound.getInt("XpTotal");
        abilities.loadSaveData(compound);
    }
}
