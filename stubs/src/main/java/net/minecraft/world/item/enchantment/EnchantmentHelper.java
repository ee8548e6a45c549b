// Stand-in for Minecraft's EnchantmentHelper: enchanting is an engine not rebuilt here (no enchantments), so stacks stay as they are.
package net.minecraft.world.item.enchantment;

import java.util.Optional;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int level, RegistryAccess registryAccess,
                                        Optional<? extends HolderSet<Enchantment>> possibleEnchantments) {
        // Returns stack unenchanted; Minecraft's adds enchantments.
        return stack;
    }
}
