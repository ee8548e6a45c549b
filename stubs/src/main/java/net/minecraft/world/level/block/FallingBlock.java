// Stand-in for Minecraft's FallingBlock: blocks that fall (gravel, sand).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;

public abstract class FallingBlock extends Block {
    public FallingBlock(BlockBehaviour.Properties p) { super(p); }
}
