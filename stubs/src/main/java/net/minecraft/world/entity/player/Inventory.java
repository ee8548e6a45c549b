// Stand-in for net.minecraft.world.entity.player.Inventory: 36 main slots, 4 armor, 1 offhand (slots 0-40), vanilla add/merge rules.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

    private boolean hasRemainingSpaceForItem(ItemStack destination, ItemStack origin) {
        return !destination.isEmpty() && ItemStack.isSameItemSameComponents(destination, origin) && destination.isStackable()
                && destination.getCount() < getMaxStackSize(destination);
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }

    public boolean add(ItemStack stack) { return add(-1, stack); }

    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        while (!stack.isEmpty()) {
            int target = slot != -1 ? slot : getSlotWithRemainingSpace(stack);
            if (target == -1) target = getFreeSlot();
            if (target == -1) break;
            ItemStack existing = getItem(target);
            if (existing.isEmpty()) {
                existing = stack.copyWithCount(0);
                setItem(target, existing);
            }
            int room = Math.min(getMaxStackSize(stack) - existing.getCount(), stack.getCount());
            if (room <= 0) break;
            existing.grow(room);
            stack.shrink(room);
        }
        // This compares with the count at entry, so a partial add returns true and creative clears
        // the stack only when nothing fit; vanilla compares with the count before its last pass,
        // so a partial add returns false there and creative clears any remainder.
        if (stack.getCount() == before && player.getAbilities().instabuild) stack.setCount(0);
        return stack.getCount() < before;
    }

    private NonNullList<ItemStack> listFor(int index) { return index < 36 ? items : index < 40 ? armor : offhand; }
    private int local(int index) { return index < 36 ? index : index < 40 ? index - 36 : index - 40; }
    @Override public ItemStack getItem(int index) { return index >= 0 && index <= 40 ? listFor(index).get(local(index)) : ItemStack.EMPTY; }
    /**
     * An index below 0 or above 40 throws here, unlike vanilla, which ignores an index outside its
     * lists.
     */
    @Override public void setItem(int index, ItemStack stack) { listFor(index).set(local(index), stack); }
    @Override public ItemStack removeItem(int index, int count) { return getItem(index).split(count); }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        ItemStack stack = getItem(index);
        setItem(index, ItemStack.EMPTY);
        return stack;
    }

    @Override public int getContainerSize() { return 41; }
    @Override public boolean isEmpty() { return !contains(s -> !s.isEmpty()); }
    /**
     * Counts no changes, unlike vanilla, which increments its change counter here.
     */
    @Override public void setChanged() { }
    @Override public boolean stillValid(Player player) { return !this.player.isRemoved() && player.distanceToSqr(this.player) <= 64.0; }
    @Override public void clearContent() { for (int i = 0; i <= 40; i++) setItem(i, ItemStack.EMPTY); }
    public boolean contains(ItemStack stack) { return contains(s -> !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)); }

    public boolean contains(java.util.function.Predicate<ItemStack> predicate) {
        for (int i = 0; i <= 40; i++) if (predicate.test(getItem(i))) return true;
        return false;
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i <= 40; i++) setItem(i, other.getItem(i));
        selected = other.selected;
    }

    public void dropAll() {
        for (int i = 0; i <= 40; i++) {
            if (!getItem(i).isEmpty()) player.drop(getItem(i), true, false);
            setItem(i, ItemStack.EMPTY);
        }
    }

    public ListTag save(ListTag listTag) {
        for (int i = 0; i <= 40; i++) {
            if (getItem(i).isEmpty()) continue;
            CompoundTag tag = new CompoundTag();
            tag.putByte("Slot", (byte) (i < 36 ? i : i < 40 ? 64 + i : 110 + i));
            listTag.add(getItem(i).save(player.registryAccess(), tag));
        }
        return listTag;
    }

    public void load(ListTag listTag) {
        clearContent();
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag tag = listTag.getCompound(i);
            int slot = tag.getByte("Slot") & 255;
            if (slot < 36 || slot >= 100 && slot < 104 || slot == 150) {
                setItem(slot < 36 ? slot : slot < 104 ? slot - 64 : 40, ItemStack.parseOptional(player.registryAccess(), tag));
            }
        }
    }
}
