// Stand-in for Create 6's ContraptionHandlerClient: the player's pick ray and a ray trace against a contraption's blocks.
package com.simibubi.create.content.contraptions;

import net.createmod.catnip.data.Couple;
import net.minecraft.world.entity.player.Player;
import net.minecraft.core.*;
import net.minecraft.world.phys.*;

public class ContraptionHandlerClient {
    public static Couple<Vec3> getRayInputs(Player player) {
        Vec3 origin = player.getEyePosition(1f);
        return Couple.create(origin, origin.add(player.getViewVector(1f).scale(player.blockInteractionRange())));
    }

    /**
     * Tests each block as a full unit cube; Create's trace clips the ray against each block's own
     * shape instead.
     */
    public static BlockHitResult rayTraceContraption(Vec3 origin, Vec3 target, AbstractContraptionEntity entity) {
        Vec3 from = entity.toLocalVector(origin, 1), d = entity.toLocalVector(target, 1).subtract(from);
        Direction[] low = {Direction.WEST, Direction.DOWN, Direction.NORTH};
        BlockHitResult hit = null;
        double best = 2;
        for (BlockPos pos : entity.getContraption().getBlocks().keySet()) {
            double in = 0, out = 1;
            Direction face = null;
            for (Direction.Axis a : Direction.Axis.values()) {
                double v = a.choose(d.x, d.y, d.z), lo = a.choose(pos.getX(), pos.getY(), pos.getZ()) - a.choose(from.x, from.y, from.z);
                if (v == 0) {
                    if (lo > 0 || lo < -1) out = -1;
                    continue;
                }
                double t1 = Math.min(lo / v, (lo + 1) / v);
                if (t1 > in) {
                    in = t1;
                    face = v > 0 ? low[a.ordinal()] : low[a.ordinal()].getOpposite();
                }
                out = Math.min(out, Math.max(lo / v, (lo + 1) / v));
            }
            if (face == null || in > out || in >= best) continue;
            best = in;
            hit = new BlockHitResult(from.add(d.scale(in)), face, pos, false);
        }
        return hit;
    }
}
