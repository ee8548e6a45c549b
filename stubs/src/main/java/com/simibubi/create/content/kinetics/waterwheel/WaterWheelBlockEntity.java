// Stand-in for Create 6's WaterWheelBlockEntity: flow score from the water around the wheel drives its speed.
package com.simibubi.create.content.kinetics.waterwheel;

import com.simibubi.create.content.kinetics.base.*;
import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class WaterWheelBlockEntity extends KineticBlockEntity {
    public int flowScore;

    public WaterWheelBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public void determineAndApplyFlowScore() {
        Direction.Axis axis = getBlockState().getValue(DirectionalKineticBlock.FACING).getAxis();
        Vec3 plane = new Vec3(axis.choose(0, 1, 1), axis.choose(1, 0, 1), axis.choose(1, 1, 0));
        int score = 0;
        for (Direction d : Direction.values()) {
            BlockPos at = worldPosition.relative(d);
            Vec3 flow = level.getFluidState(at).getFlow(level, at).multiply(plane);
            if (d.getAxis() == axis || flow.lengthSqr() == 0) continue;
            double dot = flow.normalize().dot(VecHelper.rotate(Vec3.atLowerCornerOf(d.getNormal()), 90, axis));
            if (Math.abs(dot) > .5) score += (int) Math.signum(dot);
        }
        setFlowScoreAndUpdate(score);
    }

    public void setFlowScoreAndUpdate(int score) {
        if (flowScore == score) return;
        flowScore = score;
        // Speed is set directly here with no network update; Create derives the generated speed
        // from the flow score and pushes it through the kinetic network.
        if (!level.isClientSide) speed = Mth.clamp(score, -1, 1) * 8f;
        setChanged();
    }

    @Override protected void saveAdditional(CompoundTag compound, HolderLookup.Provider registries) {
        super.saveAdditional(compound, registries);
        compound.putInt("FlowScore", flowScore);
    }

    @Override protected void loadAdditional(CompoundTag compound, HolderLookup.Provider registries) {
        super.loadAdditional(compound, registries);
        flowScore = compound.getInt("FlowScore");
    }
}
