// Stand-in for FML's net.neoforged.fml.ModLoader: posts a mod-bus event to every loaded mod's bus.
package net.neoforged.fml;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public final class ModLoader {
    public static <T extends Event & IModBusEvent> void postEvent(T e) {
        ModList.get().forEachModContainer((id, container) -> container.getEventBus().post(e));
    }
}
