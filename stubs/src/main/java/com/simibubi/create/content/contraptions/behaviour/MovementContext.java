// Stand-in for Create 6's MovementContext: the state of one actor block on a moving contraption.
package com.simibubi.create.content.contraptions.behaviour;

import com.simibubi.create.content.contraptions.Contraption;
import java.util.function.UnaryOperator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.phys.Vec3;

public class MovementContext {
    public Vec3 position, motion = Vec3.ZERO;
    public UnaryOperator<Vec3> rotation = v -> v;
    public boolean stall, disabled;

    /**
     * This stub stores none of its arguments. Create's constructor keeps the world, block state,
     * local position and contraption.
     */
    public MovementContext(Level world, StructureBlockInfo info, Contraption contraption) {
    }
}
