// Stand-in for net.minecraft.world.entity.decoration.ArmorStand: holds armor and hand items, with the ShowArms flag.
package net.minecraft.world.entity.decoration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    private final ItemStack[] equipment = new ItemStack[6];
    private boolean showArms;

    public ArmorStand(EntityType<? extends ArmorStand> entityType, Level level) {
        super(entityType, level);
        java.util.Arrays.fill(equipment, ItemStack.EMPTY);
    }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return slot.ordinal() < 6 ? equipment[slot.ordinal()] : ItemStack.EMPTY; }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { if (slot.ordinal() < 6) equipment[slot.ordinal()] = stack; }
    @Override public boolean isPushable() { return false; }
    public boolean isShowArms() { return showArms; }

    @Override
    protected void dropEquipment() {
        for (int i = 0; i < 6; i++) {
            spawnAtLocation(equipment[i], 1.0F);
            equipment[i] = ItemStack.EMPTY;
        }
    }

    /**
     * Only ShowArms is written, unlike vanilla, which also saves the armor and hand items, the
     * pose and other flags.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putBoolean("ShowArms", showArms);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        showArms = compound.getBoolean("ShowArms");
    }
}
