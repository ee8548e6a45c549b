// Stand-in for Waystones' MutableWaystone: the editable side of a waystone.
package net.blay09.mods.waystones.api;

import net.minecraft.network.chat.Component;

public interface MutableWaystone extends Waystone {
    void setName(Component name);
}
