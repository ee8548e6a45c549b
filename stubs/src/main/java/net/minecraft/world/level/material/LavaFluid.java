// Stand-in for Minecraft's LavaFluid: the lava source and flowing fluids.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class LavaFluid extends FlowingFluid {
    @Override
    public Fluid getSource() {
        return Fluids.LAVA;
    }

    @Override
    public Fluid getFlowing() {
        return Fluids.FLOWING_LAVA;
    }

    @Override
    protected BlockState legacyBlock() {
        return Blocks.LAVA.defaultBlockState();
    }

    public static class Source extends LavaFluid {
        public Source() {
            registerDefaultState(stateDefinition.any().setValue(FALLING, false));
        }

        @Override
        public boolean isSource(FluidState state) {
            return true;
        }

        @Override
        public int getAmount(FluidState state) {
            return 8;
        }
    }

    public static class Flowing extends LavaFluid {
        public Flowing() {
            registerDefaultState(stateDefinition.any().setValue(FALLING, false).setValue(LEVEL, 8));
        }

        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            builder.add(LEVEL);
        }

        @Override
        public boolean isSource(FluidState state) {
            return false;
        }

        @Override
        public int getAmount(FluidState state) {
            return state.getValue(LEVEL);
        }
    }
}
