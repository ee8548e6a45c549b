// Stand-in for Whaleborne's HullbackEntity (whaleborne:hullback): a whale with armour, anchor, seats/platforms and recorded interactions.
package com.fruityspikes.whaleborne.server.entities;

import com.fruityspikes.whaleborne.server.entities.components.hullback.HullbackPartManager;
import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForgeMod;

public class HullbackEntity extends PathfinderMob {
    public record Interaction(Player player, InteractionHand hand) {}

    public final List<Interaction> interactions = new ArrayList<>();
    private final HullbackPartManager partManager = new HullbackPartManager();
    private ItemStack armor = ItemStack.EMPTY;
    private float armorProgress;
    private boolean anchorDown;

    public HullbackEntity(EntityType<? extends HullbackEntity> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 200).add(Attributes.MOVEMENT_SPEED, 1).add(NeoForgeMod.SWIM_SPEED, 1);
    }

    public static Holder<Attribute> getSwimSpeed() { return NeoForgeMod.SWIM_SPEED; }
    public HullbackPartManager getPartManager() { return partManager; }
    public ItemStack getArmor() { return armor; }
    public void setArmor(ItemStack armor) { this.armor = armor; }
    public float getArmorProgress() { return armorProgress; }
    public void setArmorProgress(float armorProgress) { this.armorProgress = armorProgress; }
    public boolean hasAnchorDown() { return anchorDown; }
    public void setAnchorDown(boolean anchorDown) { this.anchorDown = anchorDown; }
    public boolean isHullbackInWater() { return isInWater() || level().getFluidState(blockPosition()).is(FluidTags.WATER); }

    @Override public void tick() {
        super.tick();
        armorProgress += Mth.clamp((armor.isEmpty() ? 0 : 1) - armorProgress, -.05f, .05f);
    }

    @Override protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        interactions.add(new Interaction(player, hand));
        return super.mobInteract(player, hand);
    }
}
