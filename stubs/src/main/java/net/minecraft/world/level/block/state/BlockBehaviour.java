// Stand-in for Minecraft's BlockBehaviour: block properties (strength, sound, flags) and the per-state behaviour base.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.tags.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public abstract class BlockBehaviour {
    protected final Properties properties;

    public BlockBehaviour(Properties properties) { this.properties = properties; }
    public Properties properties() { return properties; }
    public abstract Item asItem();

    /**
     * Minecraft's default returns the state unchanged. This one rotates every Direction value,
     * swaps the X and Z axes on quarter turns, turns ROTATION_16, and copies the values of
     * properties named after horizontal sides to the rotated side's property.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected BlockState rotate(BlockState state, Rotation rotation) {
        BlockState out = state;
        for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet()) {
            Property p = e.getKey();
            Object v = e.getValue(), r = null;
            if (v instanceof Direction d) r = rotation.rotate(d);
            else if (v instanceof Direction.Axis a && a != Direction.Axis.Y && (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90))
                r = a == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
            else if (p == BlockStateProperties.ROTATION_16) r = rotation.rotate((Integer) v, 16);
            if (r != null && p.getPossibleValues().contains(r)) out = out.setValue(p, (Comparable) r);
            for (Direction side : Direction.Plane.HORIZONTAL) if (p.getValueClass() != Direction.class && side.getSerializedName().equals(p.getName())) {
                Property to = state.getBlock().getStateDefinition().getProperty(rotation.rotate(side).getSerializedName());
                if (to != null) out = out.setValue(to, (Comparable) v);
            }
        }
        return out;
    }

    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return properties.replaceable && (context.getItemInHand().isEmpty() || !context.getItemInHand().is(asItem()));
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    /**
     * Unlike Minecraft, whose default is always an empty fluid, any state whose WATERLOGGED is
     * true reports a water source here.
     */
    protected FluidState getFluidState(BlockState state) {
        return state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : Fluids.EMPTY.defaultFluidState();
    }

    /**
     * This is always a full cube when the block has collision, unlike Minecraft, which uses the
     * block's own shape.
     */
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) { return properties.hasCollision ? Shapes.block() : Shapes.empty(); }

    public static class Properties {
        boolean hasCollision = true, canOcclude = true, isAir, replaceable, liquid;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        float destroyTime;

        public static Properties of() { return new Properties(); }
        public Properties mapColor(MapColor color) { return this; }
        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties sound(SoundType soundType) { this.soundType = soundType; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) { this.lightEmission = lightEmission; return this; }
        /**
         * Explosion resistance is ignored, and mapColor keeps no color, unlike Minecraft.
         */
        public Properties strength(float destroyTime, float explosionResistance) { this.destroyTime = destroyTime; return this; }
        public Properties strength(float strength) { return strength(strength, strength); }
        public Properties instabreak() { return strength(0.0F); }
        public Properties air() { isAir = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties liquid() { liquid = true; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }
        protected abstract BlockState asState();
        private Properties p() { return owner.properties(); }
        public Block getBlock() { return owner; }
        public boolean is(Block block) { return owner == block; }
        public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag); }
        public boolean isAir() { return p().isAir; }
        public boolean canBeReplaced() { return p().replaceable; }
        public boolean canBeReplaced(BlockPlaceContext context) { return owner.canBeReplaced(asState(), context); }
        public boolean liquid() { return p().liquid; }
        public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(asState(), level, pos); }
        public FluidState getFluidState() { return owner.getFluidState(asState()); }
        public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
        public int getLightEmission() { return p().lightEmission.applyAsInt(asState()); }
        /**
         * These results come from the collision and occlusion flags alone, unlike Minecraft, which
         * derives them from the block's shapes.
         */
        public boolean isSolidRender(BlockGetter level, BlockPos pos) { return p().canOcclude && p().hasCollision && !isAir(); }
        public boolean isSolid() { return p().hasCollision && !isAir() && !liquid(); }
        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) { return p().canOcclude && !getCollisionShape(level, pos).isEmpty(); }
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return owner.getCollisionShape(asState(), level, pos); }
        public boolean isValidSpawn(BlockGetter level, BlockPos pos, net.minecraft.world.entity.EntityType<?> type) { return isFaceSturdy(level, pos, Direction.UP) && getLightEmission() < 14; }
        public boolean blocksMotion() { return p().hasCollision && !isAir(); }
        public float getDestroySpeed(BlockGetter level, BlockPos pos) { return p().destroyTime; }
        public SoundType getSoundType() { return p().soundType; }
        public BlockState rotate(Rotation rotation) { return owner.rotate(asState(), rotation); }
        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(asState(), level, hit.getBlockPos(), player, hit); }

        public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
        }
    }
}
