// Stand-in for NeoForge's ItemTooltipEvent: posted by ItemStack.getTooltipLines; listeners edit the line list.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ItemTooltipEvent extends PlayerEvent {
    private final TooltipFlag flags;
    private final ItemStack itemStack;
    private final List<Component> toolTip;
    private final Item.TooltipContext context;

    public ItemTooltipEvent(ItemStack itemStack, Player entity, List<Component> list, TooltipFlag flags, Item.TooltipContext tooltipContext) {
        super(entity);
        this.itemStack = itemStack;
        this.toolTip = list;
        this.flags = flags;
        this.context = tooltipContext;
    }

    public TooltipFlag getFlags() { return flags; }

    public ItemStack getItemStack() { return itemStack; }

    public List<Component> getToolTip() { return toolTip; }

    public Item.TooltipContext getContext() { return context; }
}
