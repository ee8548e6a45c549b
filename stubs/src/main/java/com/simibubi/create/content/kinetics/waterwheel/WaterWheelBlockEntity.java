// Stand-in for Create 6's WaterWheelBlockEntity: flow score from the water around the wheel drives its speed.
package com.simibubi.create.content.kinetics.waterwheel;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class WaterWheelBlockEntity extends GeneratingKineticBlockEntity {
    public int flowScore;

    public WaterWheelBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected int getSize() {
        return 1;
    }

    private Direction.Axis getAxis() {
        BlockState state = getBlockState();
        return state.hasProperty(DirectionalKineticBlock.FACING)
                ? state.getValue(DirectionalKineticBlock.FACING).getAxis() : Direction.Axis.Y;
    }

    /** The four cells next to the wheel in its plane of rotation. */
    protected List<BlockPos> getOffsetsToCheck() {
        List<BlockPos> offsets = new ArrayList<>();
        for (Direction d : Direction.values()) {
            if (d.getAxis() != getAxis()) offsets.add(BlockPos.ZERO.relative(d));
        }
        return offsets;
    }

    /** Sums the fluid flow around the wheel that pushes it one way or the other. */
    public void determineAndApplyFlowScore() {
        Direction.Axis axis = getAxis();
        Vec3 wheelPlane = new Vec3(axis == Direction.Axis.X ? 0 : 1, axis == Direction.Axis.Y ? 0 : 1,
                axis == Direction.Axis.Z ? 0 : 1);
        int score = 0;
        for (BlockPos offset : getOffsetsToCheck()) {
            BlockPos targetPos = offset.offset(worldPosition);
            Vec3 flow = getFlowVectorAtPosition(targetPos).multiply(wheelPlane);
            if (flow.lengthSqr() == 0) continue;
            flow = flow.normalize();
            Vec3 normal = Vec3.atLowerCornerOf(offset).normalize();
            Vec3 positiveMotion = VecHelper.rotate(normal, 90, axis);
            double dot = flow.dot(positiveMotion);
            if (Math.abs(dot) > .5) score += (int) Math.signum(dot);
        }
        setFlowScoreAndUpdate(score);
    }

    private Vec3 getFlowVectorAtPosition(BlockPos pos) {
        FluidState fluid = level.getFluidState(pos);
        return fluid.isEmpty() ? Vec3.ZERO : fluid.getFlow(level, pos);
    }

    public void setFlowScoreAndUpdate(int score) {
        if (flowScore == score) return;
        flowScore = score;
        updateGeneratedRotation();
        setChanged();
    }

    @Override
    public float getGeneratedSpeed() {
        return Mth.clamp(flowScore, -1, 1) * 8f / getSize();
    }

    @Override
    protected void saveAdditional(CompoundTag compound, HolderLookup.Provider registries) {
        super.saveAdditional(compound, registries);
        compound.putInt("FlowScore", flowScore);
    }

    @Override
    protected void loadAdditional(CompoundTag compound, HolderLookup.Provider registries) {
        super.loadAdditional(compound, registries);
        flowScore = compound.getInt("FlowScore");
    }
}
