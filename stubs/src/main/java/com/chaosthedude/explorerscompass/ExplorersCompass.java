// Stand-in for Explorer's Compass' main class: registers the `explorerscompass:explorerscompass` item.
package com.chaosthedude.explorerscompass;

import com.chaosthedude.explorerscompass.items.ExplorersCompassItem;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ExplorersCompass {
    public static final ExplorersCompassItem explorersCompass = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("explorerscompass", "explorerscompass"), new ExplorersCompassItem(new Item.Properties().stacksTo(1)));
}
