// Stand-in for Minecraft's FlowingFluid: a source/flowing fluid pair; flowing states carry LEVEL (1..8), all carry FALLING.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.Vec3;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

    @Override
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
        builder.add(FALLING);
    }

    public abstract Fluid getSource();

    public abstract Fluid getFlowing();

    protected abstract BlockState legacyBlock();

    public FluidState getSource(boolean falling) {
        return getSource().defaultFluidState().setValue(FALLING, falling);
    }

    public FluidState getFlowing(int amount, boolean falling) {
        return getFlowing().defaultFluidState().setValue(LEVEL, amount).setValue(FALLING, falling);
    }

    private boolean affectsFlow(FluidState state) {
        return state.isEmpty() || state.getType().isSame(this);
    }

    /** Vanilla's flow: towards lower neighbouring fluid surfaces (still pools give zero). */
    @Override
    protected Vec3 getFlow(BlockGetter level, BlockPos pos, FluidState state) {
        double dx = 0.0;
        double dz = 0.0;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos next = pos.relative(dir);
            FluidState other = level.getFluidState(next);
            if (!affectsFlow(other)) continue;
            float height = other.getOwnHeight();
            float diff = 0.0F;
            if (height == 0.0F) {
                if (!level.getBlockState(next).blocksMotion()) {
                    FluidState below = level.getFluidState(next.below());
                    if (affectsFlow(below) && below.getOwnHeight() > 0.0F) diff = state.getOwnHeight() - (below.getOwnHeight() - 0.8888889F);
                }
            } else {
                diff = state.getOwnHeight() - height;
            }
            dx += dir.getStepX() * diff;
            dz += dir.getStepZ() * diff;
        }
        return new Vec3(dx, 0.0, dz).normalize();
    }

    @Override
    public boolean isSame(Fluid fluid) {
        return fluid == getSource() || fluid == getFlowing();
    }

    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        int level = isSource(state) ? 0 : 8 - Math.min(7, getAmount(state)) + (state.getValue(FALLING) ? 8 : 0);
        return legacyBlock().setValue(LiquidBlock.LEVEL, Math.min(15, level));
    }
}
