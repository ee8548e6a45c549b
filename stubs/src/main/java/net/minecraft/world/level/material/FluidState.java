// Stand-in for Minecraft's FluidState: one state of a fluid (amount, falling) with height and flow.
package net.minecraft.world.level.material;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.tags.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.*;

public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }
    public Fluid getType() { return owner; }
    public boolean isSource() { return owner.isSource(this); }
    public boolean isEmpty() { return owner.isEmpty(); }
    public int getAmount() { return owner.getAmount(this); }
    public float getOwnHeight() { return getAmount() / 9.0F; }
    public float getHeight(BlockGetter level, BlockPos pos) { return owner.isSame(level.getFluidState(pos.above()).getType()) ? 1.0F : getOwnHeight(); }
    public Vec3 getFlow(BlockGetter level, BlockPos pos) { return owner.getFlow(level, pos, this); }
    public boolean is(TagKey<Fluid> tag) { return owner.is(tag); }
    public BlockState createLegacyBlock() { return owner.createLegacyBlock(this); }
}
