// Stand-in for net.minecraft.world.inventory.InventoryMenu: the player's own inventory menu (always open, typeless).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    /**
     * Adds no slots, unlike Minecraft's.
     */
    public InventoryMenu(Inventory playerInventory, boolean active, Player owner) { super(null, 0); }
    @Override public boolean stillValid(Player player) { return true; }
}
