// Stand-in for NeoForge's LivingEntityUseItemEvent: Start is posted when an entity starts using an item (cancellable).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class LivingEntityUseItemEvent extends LivingEvent {
    private final ItemStack item;

    private LivingEntityUseItemEvent(LivingEntity entity, ItemStack item) {
        super(entity);
        this.item = item;
    }

    public ItemStack getItem() { return item; }

    public static class Start extends LivingEntityUseItemEvent implements ICancellableEvent {
        /**
         * Duration is dropped here; NeoForge keeps it on the event.
         */
        public Start(LivingEntity entity, ItemStack item, int duration) { super(entity, item); }
    }
}
