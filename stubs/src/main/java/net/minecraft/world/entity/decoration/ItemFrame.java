// Stand-in for net.minecraft.world.entity.decoration.ItemFrame: a frame on a block face holding one item.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    protected Direction direction = Direction.SOUTH;

    public ItemFrame(EntityType<? extends ItemFrame> entityType, Level level) { super(entityType, level); }

    public ItemFrame(Level level, BlockPos pos, Direction facingDirection) {
        this(EntityType.ITEM_FRAME, level);
        setPos(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        direction = facingDirection;
    }

    /**
     * Defines no synched data, unlike vanilla, which syncs the framed item and its rotation to
     * clients.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    public Direction getDirection() { return direction; }
    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { setItem(stack, true); }
    /**
     * The updateNeighbours flag is ignored, so no comparator update or placement sound follows,
     * unlike vanilla.
     */
    public void setItem(ItemStack stack, boolean updateNeighbours) { item = stack.copyWithCount(1); }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        if (!item.isEmpty()) compound.put("Item", item.save(registryAccess()));
        compound.putByte("Facing", (byte) direction.get3DDataValue());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        item = ItemStack.parseOptional(registryAccess(), compound.getCompound("Item"));
        direction = Direction.from3DDataValue(compound.getByte("Facing"));
    }
}
