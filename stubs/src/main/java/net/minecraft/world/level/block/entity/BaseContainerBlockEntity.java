// Stand-in for Minecraft's BaseContainerBlockEntity: a block entity holding a fixed list of item slots.
package net.minecraft.world.level.block.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.*;

/**
 * Unlike Minecraft, no lock code or custom name is kept, since loadAdditional and saveAdditional
 * skip those tags.
 */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container {
    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    protected abstract List<ItemStack> getItems();
    protected static List<ItemStack> emptyItems(int size) { return new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY)); }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        clearContent();
        ListTag list = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            int slot = list.getCompound(i).getByte("Slot") & 255;
            if (slot < getContainerSize()) setItem(slot, ItemStack.parseOptional(registries, list.getCompound(i)));
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ListTag list = new ListTag();
        for (int i = 0; i < getContainerSize(); i++) {
            if (!getItem(i).isEmpty() && getItem(i).save(registries) instanceof CompoundTag entry) { entry.putByte("Slot", (byte) i); list.add(entry); }
        }
        tag.put("Items", list);
    }

    @Override public int getContainerSize() { return getItems().size(); }
    @Override public boolean isEmpty() { return getItems().stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return getItems().get(slot); }
    @Override public ItemStack removeItem(int slot, int amount) { ItemStack taken = getItem(slot).split(amount); setChanged(); return taken; }
    @Override public ItemStack removeItemNoUpdate(int slot) { return getItems().set(slot, ItemStack.EMPTY); }
    /**
     * Unlike Minecraft, setItem does not cap the stack at the container's maximum stack size.
     */
    @Override public void setItem(int slot, ItemStack stack) { getItems().set(slot, stack); setChanged(); }
    @Override public boolean stillValid(Player player) { return Container.stillValidBlockEntity(this, player); }
    @Override public void clearContent() { Collections.fill(getItems(), ItemStack.EMPTY); }
}
