// Stand-in for net.minecraft.world.inventory.MenuType: a registered menu factory.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

/**
 * Unlike Minecraft's MenuType, this stub keeps no feature flags.
 */
public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }
    public T create(int containerId, Inventory playerInventory) { return constructor.create(containerId, playerInventory); }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory playerInventory);
    }
}
