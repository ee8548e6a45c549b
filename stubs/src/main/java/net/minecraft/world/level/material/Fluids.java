// Stand-in for Minecraft's Fluids: empty, water and lava, with the fluid tags bound.
package net.minecraft.world.level.material;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.tags.*;

public class Fluids {
    public static final Fluid EMPTY = register("empty", new EmptyFluid());
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new WaterFluid.Flowing()), WATER = register("water", new WaterFluid.Source()),
        FLOWING_LAVA = register("flowing_lava", new LavaFluid.Flowing()), LAVA = register("lava", new LavaFluid.Source());

    static {
        var r = BuiltInRegistries.FLUID;
        // Binds the tags at class load with fixed members rather than loading them from data packs
        // as Minecraft does.
        r.bindTags(Map.of(FluidTags.WATER, List.of(r.wrapAsHolder(WATER), r.wrapAsHolder(FLOWING_WATER)), FluidTags.LAVA, List.of(r.wrapAsHolder(LAVA), r.wrapAsHolder(FLOWING_LAVA))));
    }

    private static <T extends Fluid> T register(String id, T fluid) { return Registry.register(BuiltInRegistries.FLUID, id, fluid); }
}
