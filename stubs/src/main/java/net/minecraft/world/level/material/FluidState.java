// Stand-in for Minecraft's FluidState: one state of a fluid (source or flowing with an amount).
package net.minecraft.world.level.material;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Fluid getType() {
        return owner;
    }

    public boolean isSource() {
        return owner.isSource(this);
    }

    public boolean isEmpty() {
        return owner.isEmpty();
    }

    public int getAmount() {
        return owner.getAmount(this);
    }

    public float getOwnHeight() {
        return getAmount() / 9.0F;
    }

    /** Full block when the same fluid is above, else its own height. */
    public float getHeight(BlockGetter level, BlockPos pos) {
        return owner.isSame(level.getFluidState(pos.above()).getType()) ? 1.0F : getOwnHeight();
    }

    public Vec3 getFlow(BlockGetter level, BlockPos pos) {
        return owner.getFlow(level, pos, this);
    }

    public boolean is(TagKey<Fluid> tag) {
        return owner.is(tag);
    }

    public boolean is(Fluid fluid) {
        return owner == fluid;
    }

    public BlockState createLegacyBlock() {
        return owner.createLegacyBlock(this);
    }
}
