// Stand-in for Minecraft's LavaFluid: lava source and flowing lava.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

/**
 * Has none of Minecraft's lava behaviour such as tick delay, fire spreading or forming stone on
 * water.
 */
public abstract class LavaFluid extends FlowingFluid {
    @Override public Fluid getSource() { return Fluids.LAVA; }
    @Override public Fluid getFlowing() { return Fluids.FLOWING_LAVA; }
    @Override protected BlockState legacyBlock() { return Blocks.LAVA.defaultBlockState(); }

    public static class Source extends LavaFluid {}

    public static class Flowing extends LavaFluid {
        public Flowing() { registerDefaultState(defaultFluidState().setValue(LEVEL, 8)); }
        @Override protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> b) { super.createFluidStateDefinition(b); b.add(LEVEL); }
    }
}
