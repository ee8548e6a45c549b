// Stand-in for NeoForge's ItemTooltipEvent: posted by ItemStack.getTooltipLines; listeners edit the line list.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;

public class ItemTooltipEvent extends PlayerEvent {
    private final ItemStack itemStack;
    private final List<Component> toolTip;

    /**
     * Drops flags and context, which NeoForge's event keeps for getFlags and getContext.
     */
    public ItemTooltipEvent(ItemStack itemStack, Player entity, List<Component> list, TooltipFlag flags, Item.TooltipContext tooltipContext) {
        super(entity);
        this.itemStack = itemStack;
        this.toolTip = list;
    }

    public ItemStack getItemStack() { return itemStack; }

    public List<Component> getToolTip() { return toolTip; }
}
