// Stand-in for Minecraft's Enchantment (a data-driven registry entry); no enchantments exist on the stand-ins.
package net.minecraft.world.item.enchantment;

public final class Enchantment {
    private Enchantment() {}
}
