// Stand-in for Minecraft's SynchedEntityData: the keyed per-entity value store (ids numbered per class hierarchy as vanilla;
// set() notifies the owner when the value changes; getNonDefaultValues/assignValues carry every value to the client copy).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final SyncedDataHolder entity;
    private final Object[] values;
    private final EntityDataAccessor<?>[] accessors;

    private SynchedEntityData(SyncedDataHolder entity, Object[] values, EntityDataAccessor<?>[] accessors) { this.entity = entity; this.values = values; this.accessors = accessors; }

    private static int lastIdFor(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) if (LAST_ID.containsKey(c)) return LAST_ID.get(c);
        return -1;
    }

    /**
     * No upper bound is checked, unlike Minecraft, which throws once an id passes 254.
     */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        int id = lastIdFor(clazz) + 1;
        LAST_ID.put(clazz, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) { return (T) values[accessor.id()]; }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!Objects.equals(value, values[accessor.id()])) {
            values[accessor.id()] = value;
            entity.onSyncedDataUpdated(accessor);
        }
    }

    /**
     * Never returns null, unlike Minecraft, which returns null when no value differs from its
     * default.
     */
    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> out = new ArrayList<>();
        for (EntityDataAccessor<?> a : accessors) out.add(pack(a));
        return out;
    }

    private <T> DataValue<T> pack(EntityDataAccessor<T> a) { return new DataValue<>(a.id(), a.serializer(), a.serializer().copy(get(a))); }

    /**
     * Entry serializers are not checked against the defined ones, unlike Minecraft, which throws
     * IllegalStateException on a mismatch.
     */
    public void assignValues(List<DataValue<?>> entries) {
        for (DataValue<?> e : entries) {
            if (Objects.equals(values[e.id()], e.value())) continue;
            values[e.id()] = e.value();
            entity.onSyncedDataUpdated(accessors[e.id()]);
        }
        entity.onSyncedDataUpdated(entries);
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {}

    public static class Builder {
        private final SyncedDataHolder entity;
        private final Object[] values;
        private final EntityDataAccessor<?>[] accessors;

        public Builder(SyncedDataHolder entity) { this.entity = entity; this.values = new Object[lastIdFor(entity.getClass()) + 1]; this.accessors = new EntityDataAccessor<?>[values.length]; }

        public <T> SynchedEntityData.Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values[accessor.id()] != null) throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            values[accessor.id()] = value;
            accessors[accessor.id()] = accessor;
            return this;
        }

        public SynchedEntityData build() {
            for (int i = 0; i < values.length; i++) if (values[i] == null) throw new IllegalStateException(entity.getClass() + " has not defined synched data value " + i);
            return new SynchedEntityData(entity, values, accessors);
        }
    }
}
