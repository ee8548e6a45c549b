// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu: an open menu with its type and id (no slots synced).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    public abstract boolean stillValid(Player player);
    /**
     * No-op here; Minecraft's syncs slot changes.
     */
    public void broadcastChanges() { }
}
