// Stand-in for Waystones' WaystoneStyles: the default style is the `waystones:waystone` block.
package net.blay09.mods.waystones.api;

import net.minecraft.resources.ResourceLocation;

public final class WaystoneStyles {
    public static final WaystoneStyles DEFAULT = new WaystoneStyles();

    public ResourceLocation getBlockRegistryName() { return ResourceLocation.fromNamespaceAndPath("waystones", "waystone"); }
}
