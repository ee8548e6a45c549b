// Stand-in for Minecraft's PipeBlock: the six face properties by direction.
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public abstract class PipeBlock extends Block {
    public static final Map<Direction, BooleanProperty> PROPERTY_BY_DIRECTION = Map.of(Direction.NORTH, NORTH, Direction.EAST, EAST, Direction.SOUTH, SOUTH,
        Direction.WEST, WEST, Direction.UP, UP, Direction.DOWN, DOWN);

    /**
     * The apothem is ignored, whereas Minecraft's PipeBlock builds its shapes from it.
     */
    protected PipeBlock(float apothem, BlockBehaviour.Properties p) { super(p); }
}
