// Stand-in for Minecraft's CollisionGetter: block collision checks for boxes.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.*;

public interface CollisionGetter extends BlockGetter {
    default boolean noCollision(Entity entity) { return noCollision(entity, entity.getBoundingBox()); }

    /**
     * Only block shapes are checked here; Minecraft also tests entities, the world border and
     * exact shape overlap with the box.
     */
    default boolean noCollision(Entity entity, AABB box) {
        for (int x = Mth.floor(box.minX + 1.0E-7); x < Mth.ceil(box.maxX - 1.0E-7); x++)
            for (int y = Mth.floor(box.minY + 1.0E-7); y < Mth.ceil(box.maxY - 1.0E-7); y++)
                for (int z = Mth.floor(box.minZ + 1.0E-7); z < Mth.ceil(box.maxZ - 1.0E-7); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!getBlockState(pos).getCollisionShape(this, pos).isEmpty()) return false;
                }
        return true;
    }
}
