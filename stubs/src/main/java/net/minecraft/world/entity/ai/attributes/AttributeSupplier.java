// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeSupplier: the default attribute base values of an entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> baseValues;

    AttributeSupplier(Map<Holder<Attribute>, Double> baseValues) { this.baseValues = Map.copyOf(baseValues); }

    public boolean hasAttribute(Holder<Attribute> attribute) { return baseValues.containsKey(attribute); }

    public AttributeInstance createInstance(Holder<Attribute> attribute) {
        Double base = baseValues.get(attribute);
        if (base == null) return null;
        // The instance gets a no-op dirty callback and only the base value; vanilla passes the
        // map's callback and copies the default instance's modifiers.
        AttributeInstance instance = new AttributeInstance(attribute, i -> { });
        instance.setBaseValue(base);
        return instance;
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> builder = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }

        public Builder add(Holder<Attribute> attribute, double value) {
            builder.put(attribute, value);
            return this;
        }

        public AttributeSupplier build() { return new AttributeSupplier(builder); }
    }
}
