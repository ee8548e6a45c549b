// Stand-in for net.minecraft.world.entity.ai.attributes.Attribute: an attribute type with its default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;
    private final String descriptionId;

    protected Attribute(String descriptionId, double defaultValue) {
        this.defaultValue = defaultValue;
        this.descriptionId = descriptionId;
    }

    /**
     * The flag is ignored; vanilla stores it to decide whether the value is sent to clients.
     */
    public Attribute setSyncable(boolean watch) { return this; }
    public double getDefaultValue() { return defaultValue; }
    public double sanitizeValue(double value) { return value; }
    public String getDescriptionId() { return descriptionId; }
}
