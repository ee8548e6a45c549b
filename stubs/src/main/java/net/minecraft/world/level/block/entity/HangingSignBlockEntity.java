// Stand-in for Minecraft's HangingSignBlockEntity: a sign block entity of the hanging-sign type.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.world.level.block.state.*;

public class HangingSignBlockEntity extends SignBlockEntity {
    public HangingSignBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.HANGING_SIGN, pos, state); }
}
