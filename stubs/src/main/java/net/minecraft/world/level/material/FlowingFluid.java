// Stand-in for Minecraft's FlowingFluid: source and flowing fluids (LEVEL, FALLING) with vanilla's flow vector.
package net.minecraft.world.level.material;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.*;

/**
 * Has no ticking or spreading, unlike Minecraft's FlowingFluid.
 */
public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

    @Override protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) { builder.add(FALLING); }
    public abstract Fluid getSource();
    public abstract Fluid getFlowing();
    protected abstract BlockState legacyBlock();
    public FluidState getSource(boolean falling) { return getSource().defaultFluidState().setValue(FALLING, falling); }
    public FluidState getFlowing(int amount, boolean falling) { return getFlowing().defaultFluidState().setValue(LEVEL, amount).setValue(FALLING, falling); }
    private boolean affectsFlow(FluidState state) { return state.isEmpty() || state.getType().isSame(this); }
    @Override public boolean isSource(FluidState state) { return !state.hasProperty(LEVEL); }
    @Override public int getAmount(FluidState state) { return isSource(state) ? 8 : state.getValue(LEVEL); }
    @Override public boolean isSame(Fluid fluid) { return fluid == getSource() || fluid == getFlowing(); }

    /**
     * Gives a horizontal pull only, while Minecraft also adds a downward push to falling fluid
     * beside a solid face.
     */
    @Override
    protected Vec3 getFlow(BlockGetter level, BlockPos pos, FluidState state) {
        double dx = 0.0, dz = 0.0;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos next = pos.relative(dir);
            FluidState other = level.getFluidState(next), below = level.getFluidState(next.below());
            if (!affectsFlow(other)) continue;
            float diff = other.getOwnHeight() != 0.0F ? state.getOwnHeight() - other.getOwnHeight()
                : !level.getBlockState(next).blocksMotion() && affectsFlow(below) && below.getOwnHeight() > 0.0F ? state.getOwnHeight() - (below.getOwnHeight() - 0.8888889F) : 0.0F;
            dx += dir.getStepX() * diff;
            dz += dir.getStepZ() * diff;
        }
        return new Vec3(dx, 0.0, dz).normalize();
    }

    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        return legacyBlock().setValue(LiquidBlock.LEVEL, Math.min(15, isSource(state) ? 0 : 8 - Math.min(7, getAmount(state)) + (state.getValue(FALLING) ? 8 : 0)));
    }
}
