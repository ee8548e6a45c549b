// Stand-in for Minecraft's CollisionGetter: block-collision tests for boxes and entities (full-cube shapes).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public interface CollisionGetter extends BlockGetter {
    default boolean noCollision(AABB box) {
        return noCollision(null, box);
    }

    default boolean noCollision(Entity entity) {
        return noCollision(entity, entity.getBoundingBox());
    }

    /** True when no block with a collision shape overlaps the box. */
    default boolean noCollision(Entity entity, AABB box) {
        int x0 = Mth.floor(box.minX + 1.0E-7), x1 = Mth.ceil(box.maxX - 1.0E-7) - 1;
        int y0 = Mth.floor(box.minY + 1.0E-7), y1 = Mth.ceil(box.maxY - 1.0E-7) - 1;
        int z0 = Mth.floor(box.minZ + 1.0E-7), z1 = Mth.ceil(box.maxZ - 1.0E-7) - 1;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) {
                    pos.set(x, y, z);
                    if (!getBlockState(pos).getCollisionShape(this, pos).isEmpty()) return false;
                }
        return true;
    }
}
