// Stand-in for Minecraft's MultifaceBlock: blocks on any of six faces (a boolean per face).
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public abstract class MultifaceBlock extends Block {
    public MultifaceBlock(BlockBehaviour.Properties p) { super(p); }
    public static BooleanProperty getFaceProperty(Direction direction) { return PipeBlock.PROPERTY_BY_DIRECTION.get(direction); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { for (Direction d : Direction.values()) b.add(getFaceProperty(d)); }
}
