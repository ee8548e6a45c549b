// Stand-in for Create 6's MovementContext: the state of one actor block on a moving contraption.
package com.simibubi.create.content.contraptions.behaviour;

import com.simibubi.create.content.contraptions.Contraption;

import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.phys.Vec3;

public class MovementContext {
    public Vec3 position;
    public Vec3 motion;
    public UnaryOperator<Vec3> rotation;
    public Level world;
    public BlockState state;
    public BlockPos localPos;
    public CompoundTag blockEntityData;
    public boolean stall;
    public boolean disabled;
    public boolean firstMovement;
    public CompoundTag data;
    public Contraption contraption;

    public MovementContext(Level world, StructureBlockInfo info, Contraption contraption) {
        this.world = world;
        this.state = info.state();
        this.blockEntityData = info.nbt();
        this.contraption = contraption;
        this.localPos = info.pos();
        this.firstMovement = true;
        this.motion = Vec3.ZERO;
        this.rotation = v -> v;
        this.data = new CompoundTag();
    }

    public static MovementContext readNBT(Level world, StructureBlockInfo info, CompoundTag nbt, Contraption contraption) {
        MovementContext context = new MovementContext(world, info, contraption);
        context.stall = nbt.getBoolean("Stall");
        context.firstMovement = nbt.getBoolean("FirstMovement");
        context.data = nbt.getCompound("Data");
        return context;
    }

    public CompoundTag writeToNBT(CompoundTag nbt) {
        nbt.putBoolean("Stall", stall);
        nbt.putBoolean("FirstMovement", firstMovement);
        nbt.put("Data", data.copy());
        return nbt;
    }
}
