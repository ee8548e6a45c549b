// Stand-in for Minecraft's NoiseColumn: one column of generated block states from minY upwards.
package net.minecraft.world.level;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class NoiseColumn {
    private final int minY;
    private final BlockState[] column;

    public NoiseColumn(int minY, BlockState[] column) {
        this.minY = minY;
        this.column = column;
    }

    public BlockState getBlock(int y) {
        int index = y - minY;
        return index >= 0 && index < column.length ? column[index] : Blocks.AIR.defaultBlockState();
    }

    public void setBlock(int y, BlockState state) {
        int index = y - minY;
        if (index >= 0 && index < column.length) column[index] = state;
    }
}
