// Stand-in for Minecraft's KelpBlock: kelp, always holding a water source.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.*;

public class KelpBlock extends Block {
    /**
     * Has no AGE state here, unlike Minecraft.
     */
    public KelpBlock(BlockBehaviour.Properties p) { super(p); }
    @Override protected FluidState getFluidState(BlockState state) { return Fluids.WATER.getSource(false); }
}
