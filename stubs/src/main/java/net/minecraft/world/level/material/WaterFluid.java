// Stand-in for Minecraft's WaterFluid: water source and flowing water.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

/**
 * Has none of Minecraft's water behaviour such as source forming, bucket item or drip particles.
 */
public abstract class WaterFluid extends FlowingFluid {
    @Override public Fluid getSource() { return Fluids.WATER; }
    @Override public Fluid getFlowing() { return Fluids.FLOWING_WATER; }
    @Override protected BlockState legacyBlock() { return Blocks.WATER.defaultBlockState(); }

    public static class Source extends WaterFluid {}

    public static class Flowing extends WaterFluid {
        public Flowing() { registerDefaultState(defaultFluidState().setValue(LEVEL, 8)); }
        @Override protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> b) { super.createFluidStateDefinition(b); b.add(LEVEL); }
    }
}
