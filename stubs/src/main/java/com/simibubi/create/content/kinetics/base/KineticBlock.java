// Stand-in for Create 6's KineticBlock: base class of rotating blocks.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.world.level.block.Block;

public abstract class KineticBlock extends Block {
    public KineticBlock(Properties properties) { super(properties); }
}
