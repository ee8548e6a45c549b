// Stand-in for Minecraft's NoiseColumn: the base terrain of one x/z column.
package net.minecraft.world.level;

import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public final class NoiseColumn {
    private final int minY;
    private final BlockState[] column;

    public NoiseColumn(int minY, BlockState[] column) { this.minY = minY; this.column = column; }
    public BlockState getBlock(int y) { return y >= minY && y - minY < column.length ? column[y - minY] : Blocks.AIR.defaultBlockState(); }
}
