// Stand-in for net.minecraft.world.entity.EquipmentSlotGroup: groups of equipment slots an item modifier applies to.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY, MAINHAND, OFFHAND, HAND, FEET, LEGS, CHEST, HEAD, ARMOR, BODY;

    public boolean test(EquipmentSlot slot) {
        return switch (this) {
            case ANY -> true;
            case HAND -> !slot.isArmor();
            case ARMOR -> slot.isArmor();
            default -> name().equals(slot.name());
        };
    }
}
