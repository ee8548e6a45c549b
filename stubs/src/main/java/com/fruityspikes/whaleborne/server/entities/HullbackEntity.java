// Stand-in for Whaleborne's HullbackEntity (whaleborne:hullback): a whale with armour, anchor, seats/platforms and recorded interactions.
// Its NBT holds Armor, ArmorProgress, AnchorDown, the seat/platform heights (SeatY, PlatformY) and, read-only, InWater, SwimSpeed
// and the count of recorded Interactions.
package com.fruityspikes.whaleborne.server.entities;

import com.fruityspikes.whaleborne.server.entities.components.hullback.*;
import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.nbt.*;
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

    @Override public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (!armor.isEmpty()) tag.put("Armor", armor.save(registryAccess()));
        tag.putFloat("ArmorProgress", armorProgress);
        tag.putBoolean("AnchorDown", anchorDown);
        tag.putBoolean("InWater", isHullbackInWater());
        tag.putDouble("SwimSpeed", getAttributeValue(getSwimSpeed()));
        tag.putInt("Interactions", interactions.size());
        ListTag seats = new ListTag(), platforms = new ListTag();
        for (SeatLayout.SeatDef d : partManager.getSeatLayout().getAllSeatDefs()) seats.add(DoubleTag.valueOf(d.offset().y));
        for (int i = 0; i < 3; i++) platforms.add(FloatTag.valueOf(partManager.getPlatformLayout().getPlatform(i).yOffset()));
        tag.put("SeatY", seats);
        tag.put("PlatformY", platforms);
    }

    @Override public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        armor = ItemStack.parseOptional(registryAccess(), tag.getCompound("Armor"));
        armorProgress = tag.getFloat("ArmorProgress");
        anchorDown = tag.getBoolean("AnchorDown");
        ListTag seats = tag.getList("SeatY", Tag.TAG_DOUBLE), platforms = tag.getList("PlatformY", Tag.TAG_FLOAT);
        SeatLayout s = partManager.getSeatLayout();
        SeatLayout.SeatDef[] defs = s.getAllSeatDefs().clone();
        for (int i = 0; i < Math.min(defs.length, seats.size()); i++)
            defs[i] = new SeatLayout.SeatDef(new net.minecraft.world.phys.Vec3(defs[i].offset().x, seats.getDouble(i), defs[i].offset().z), defs[i].posPartIndex(), defs[i].rotPartIndex());
        if (!seats.isEmpty()) partManager.setSeatLayout(new SeatLayout(defs, s.getFlukeSeatIndex()));
        PlatformLayout.PlatformDef[] ps = new PlatformLayout.PlatformDef[3];
        for (int i = 0; i < 3; i++) {
            PlatformLayout.PlatformDef d = partManager.getPlatformLayout().getPlatform(i);
            ps[i] = i < platforms.size() ? new PlatformLayout.PlatformDef(d.width(), d.length(), d.height(), d.xOffset(), platforms.getFloat(i), d.zOffset(), d.shapes(), d.detectionRange(), d.legacyAabb()) : d;
        }
        if (!platforms.isEmpty()) partManager.setPlatformLayout(new PlatformLayout(ps));
    }

    @Override protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        interactions.add(new Interaction(player, hand));
        return super.mobInteract(player, hand);
    }
}
