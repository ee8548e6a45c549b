// Stand-in for Minecraft's AirBlock: the air block (no collision, replaceable).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;

public class AirBlock extends Block {
    public AirBlock(BlockBehaviour.Properties p) { super(p); }
}
