// Stand-in for Whaleborne's HullbackEntity (whaleborne:hullback): a whale with armour, anchor, seats/platforms and recorded interactions.
package com.fruityspikes.whaleborne.server.entities;

import com.fruityspikes.whaleborne.server.entities.components.hullback.HullbackPartManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForgeMod;

public class HullbackEntity extends PathfinderMob {
    /** One recorded right-click on the whale. */
    public record Interaction(Player player, InteractionHand hand) {
    }

    /** Every mobInteract call (what Mob.interact hands on), in order. */
    public final List<Interaction> interactions = new ArrayList<>();

    private final HullbackPartManager partManager = new HullbackPartManager(this);
    private ItemStack armor = ItemStack.EMPTY;
    private float armorProgress;
    private boolean anchorDown;

    public HullbackEntity(EntityType<? extends HullbackEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 200.0)
                .add(Attributes.MOVEMENT_SPEED, 1.0)
                .add(NeoForgeMod.SWIM_SPEED, 1.0);
    }

    /** The attribute the whale's swimming speed is read from. */
    public static Holder<Attribute> getSwimSpeed() {
        return NeoForgeMod.SWIM_SPEED;
    }

    public HullbackPartManager getPartManager() {
        return partManager;
    }

    public ItemStack getArmor() {
        return armor;
    }

    public void setArmor(ItemStack armor) {
        this.armor = armor;
    }

    /** 0..1: how far the armour is on; moves 0.05 per tick toward 1 with armour, 0 without. */
    public float getArmorProgress() {
        return armorProgress;
    }

    public void setArmorProgress(float armorProgress) {
        this.armorProgress = armorProgress;
    }

    public boolean hasAnchorDown() {
        return anchorDown;
    }

    public void setAnchorDown(boolean anchorDown) {
        this.anchorDown = anchorDown;
    }

    public boolean isHullbackInWater() {
        return isInWater() || level().getFluidState(blockPosition()).is(FluidTags.WATER);
    }

    @Override
    public void tick() {
        super.tick();
        float target = armor.isEmpty() ? 0f : 1f;
        if (armorProgress < target) armorProgress = Math.min(target, armorProgress + 0.05f);
        else if (armorProgress > target) armorProgress = Math.max(target, armorProgress - 0.05f);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        interactions.add(new Interaction(player, hand));
        return super.mobInteract(player, hand);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        if (!armor.isEmpty()) compound.put("Armor", armor.save(registryAccess()));
        compound.putFloat("ArmorProgress", armorProgress);
        compound.putBoolean("AnchorDown", anchorDown);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        armor = ItemStack.parseOptional(registryAccess(), compound.getCompound("Armor"));
        armorProgress = compound.getFloat("ArmorProgress");
        anchorDown = compound.getBoolean("AnchorDown");
    }
}
