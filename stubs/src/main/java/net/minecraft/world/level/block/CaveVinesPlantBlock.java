// Stand-in for Minecraft's CaveVinesPlantBlock: the body of cave vines (BERRIES).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;

public class CaveVinesPlantBlock extends Block implements CaveVines {
    public CaveVinesPlantBlock(BlockBehaviour.Properties p) { super(p); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(BERRIES); }
}
