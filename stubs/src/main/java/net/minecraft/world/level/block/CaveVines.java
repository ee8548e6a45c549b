// Stand-in for Minecraft's CaveVines: the shared BERRIES property of cave vines.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.*;

public interface CaveVines {
    BooleanProperty BERRIES = BlockStateProperties.BERRIES;
}
