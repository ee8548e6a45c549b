// Stand-in for Minecraft's ColoredFallingBlock: falling blocks such as gravel.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;

public class ColoredFallingBlock extends FallingBlock {
    public ColoredFallingBlock(BlockBehaviour.Properties p) { super(p); }
}
