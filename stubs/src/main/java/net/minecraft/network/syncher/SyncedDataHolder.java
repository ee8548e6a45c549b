// Stand-in for Minecraft's SyncedDataHolder: the owner notified when synched data changes.
package net.minecraft.network.syncher;

import java.util.List;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
    void onSyncedDataUpdated(List<SynchedEntityData.DataValue<?>> values);
}
