// Stand-in for net.minecraft.world.entity.item.ItemEntity: a dropped item stack with pickup delay, gravity and age.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    private Entity thrower;

    public ItemEntity(EntityType<? extends ItemEntity> entityType, Level level) { super(entityType, level); }

    public ItemEntity(Level level, double posX, double posY, double posZ, ItemStack itemStack) {
        this(EntityType.ITEM, level);
        setPos(posX, posY, posZ);
        setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
        setItem(itemStack);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected double getDefaultGravity() { return 0.04; }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        setDeltaMovement(getDeltaMovement().add(0.0, -getGravity(), 0.0));
        move(MoverType.SELF, getDeltaMovement());
        // Ground friction is fixed here, while vanilla multiplies 0.98 by the friction of the
        // block below, which gives 0.588 only for the usual block friction of 0.6.
        float friction = onGround() ? 0.588F : 0.98F;
        setDeltaMovement(getDeltaMovement().multiply(friction, 0.98, friction));
        // Unlike vanilla, nearby stacks of the same item are never merged.
        if (getItem().isEmpty() || ++age >= 6000) discard();
    }

    /**
     * Unlike vanilla, there is no owner-target check and no pickup event.
     */
    public void playerTouch(Player player) {
        if (pickupDelay == 0 && player.getInventory().add(item) && item.isEmpty()) discard();
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public void setThrower(Entity thrower) { this.thrower = thrower; }
    public Entity getOwner() { return thrower; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setPickUpDelay(int pickupDelay) { this.pickupDelay = pickupDelay; }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        compound.putShort("Age", (short) age);
        compound.putShort("PickupDelay", (short) pickupDelay);
        if (!item.isEmpty()) compound.put("Item", item.save(registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        age = compound.getShort("Age");
        pickupDelay = compound.getShort("PickupDelay");
        item = ItemStack.parseOptional(registryAccess(), compound.getCompound("Item"));
    }
}
