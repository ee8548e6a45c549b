// Stand-in for Create 6's ContraptionHandlerClient: the player's pick ray and a ray trace against a contraption's blocks.
package com.simibubi.create.content.contraptions;

import net.createmod.catnip.data.Couple;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ContraptionHandlerClient {

    /** Eye position and the point at block-interaction reach along the view vector. */
    public static Couple<Vec3> getRayInputs(LocalPlayer player) {
        Vec3 origin = player.getEyePosition(1f);
        Vec3 target = origin.add(player.getViewVector(1f).scale(player.blockInteractionRange()));
        return Couple.create(origin, target);
    }

    /**
     * The first contraption block (as a full cube) hit by the ray, in contraption-local coordinates,
     * or null.
     */
    public static BlockHitResult rayTraceContraption(Vec3 origin, Vec3 target, AbstractContraptionEntity contraptionEntity) {
        Contraption contraption = contraptionEntity.getContraption();
        if (contraption == null) return null;
        Vec3 from = contraptionEntity.toLocalVector(origin, 1);
        Vec3 to = contraptionEntity.toLocalVector(target, 1);
        Vec3 d = to.subtract(from);
        double best = Double.MAX_VALUE;
        BlockPos bestPos = null;
        Direction bestFace = null;
        for (BlockPos pos : contraption.getBlocks().keySet()) {
            double tEnter = 0, tExit = 1;
            Direction face = null;
            double[] o = {from.x, from.y, from.z}, dir = {d.x, d.y, d.z};
            int[] lo = {pos.getX(), pos.getY(), pos.getZ()};
            Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
            boolean miss = false;
            for (int a = 0; a < 3 && !miss; a++) {
                if (dir[a] == 0) {
                    miss = o[a] < lo[a] || o[a] > lo[a] + 1;
                    continue;
                }
                double t1 = (lo[a] - o[a]) / dir[a], t2 = (lo[a] + 1 - o[a]) / dir[a];
                Direction f = dir[a] > 0 ? faces[a][0] : faces[a][1];
                if (t1 > t2) {
                    double s = t1;
                    t1 = t2;
                    t2 = s;
                }
                if (t1 > tEnter) {
                    tEnter = t1;
                    face = f;
                }
                tExit = Math.min(tExit, t2);
                miss = tEnter > tExit;
            }
            if (miss || face == null || tEnter >= best) continue;
            best = tEnter;
            bestPos = pos;
            bestFace = face;
        }
        return bestPos == null ? null : new BlockHitResult(from.add(d.scale(best)), bestFace, bestPos, false);
    }
}
