// Stand-in for Minecraft's Fluids: the vanilla fluids, registered with the water and lava fluid tags bound.
package net.minecraft.world.level.material;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.FluidTags;

public class Fluids {
    public static final Fluid EMPTY = register("empty", new EmptyFluid());
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new WaterFluid.Flowing());
    public static final FlowingFluid WATER = register("water", new WaterFluid.Source());
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new LavaFluid.Flowing());
    public static final FlowingFluid LAVA = register("lava", new LavaFluid.Source());

    static {
        var registry = BuiltInRegistries.FLUID;
        registry.bindTags(Map.of(
                FluidTags.WATER, List.of(registry.wrapAsHolder(WATER), registry.wrapAsHolder(FLOWING_WATER)),
                FluidTags.LAVA, List.of(registry.wrapAsHolder(LAVA), registry.wrapAsHolder(FLOWING_LAVA))));
    }

    private static <T extends Fluid> T register(String id, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, id, fluid);
    }
}
