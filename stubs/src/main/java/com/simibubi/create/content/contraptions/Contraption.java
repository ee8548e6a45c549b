// Stand-in for Create 6's Contraption: a block map in local space with actors/interactors, world capture/placement and NBT.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.api.contraption.ContraptionType;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.phys.AABB;
import org.apache.commons.lang3.tuple.*;

import static net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED;

public abstract class Contraption {
    public AbstractContraptionEntity entity;
    public AABB bounds;
    public BlockPos anchor;
    public boolean stalled, disassembled;
    protected Map<BlockPos, StructureBlockInfo> blocks = new HashMap<>();
    public List<MutablePair<StructureBlockInfo, MovementContext>> actors = new ArrayList<>();
    protected Map<BlockPos, MovingInteractionBehaviour> interactors = new HashMap<>();
    public Map<BlockPos, BlockEntity> presentBlockEntities = new HashMap<>();

    public abstract boolean assemble(Level world, BlockPos pos) throws AssemblyException;
    public abstract boolean canBeStabilized(Direction facing, BlockPos localPos);
    public abstract ContraptionType getType();

    protected Pair<StructureBlockInfo, BlockEntity> capture(Level world, BlockPos pos) {
        BlockEntity be = world.getBlockEntity(pos);
        CompoundTag nbt = be == null ? null : be.saveWithFullMetadata(world.registryAccess());
        if (nbt != null) for (String k : new String[] {"x", "y", "z"}) nbt.remove(k);
        return Pair.of(new StructureBlockInfo(pos, world.getBlockState(pos), nbt), be);
    }

    protected void addBlock(Level level, BlockPos pos, Pair<StructureBlockInfo, BlockEntity> pair) {
        BlockPos local = pos.subtract(anchor);
        StructureBlockInfo info = new StructureBlockInfo(local, pair.getKey().state(), pair.getKey().nbt());
        if (blocks.put(local, info) != null) return;
        bounds = bounds.minmax(new AABB(local));
        addBehaviours(info, null);
    }

    private void addBehaviours(StructureBlockInfo info, MovementContext ctx) {
        if (MovementBehaviour.REGISTRY.get(info.state()) != null) actors.add(MutablePair.of(info, ctx));
        MovingInteractionBehaviour interaction = MovingInteractionBehaviour.REGISTRY.get(info.state());
        if (interaction != null) interactors.put(info.pos(), interaction);
    }

    public Map<BlockPos, StructureBlockInfo> getBlocks() { return blocks; }
    public Map<BlockPos, MovingInteractionBehaviour> getInteractors() { return interactors; }

    public void removeBlocksFromWorld(Level world, BlockPos offset) {
        for (Iterator<StructureBlockInfo> it = blocks.values().iterator(); it.hasNext(); ) {
            StructureBlockInfo block = it.next();
            BlockPos at = block.pos().offset(anchor).offset(offset);
            BlockState old = world.getBlockState(at);
            if (block.state().getBlock() != old.getBlock()) it.remove();
            world.removeBlockEntity(at);
            boolean wet = old.hasProperty(WATERLOGGED) && old.getValue(WATERLOGGED);
            world.setBlock(at, (wet ? Blocks.WATER : Blocks.AIR).defaultBlockState(), 64 | 32 | 16 | 8 | 2);
        }
    }

    public void addBlocksToWorld(Level world, StructureTransform transform) {
        if (disassembled) return;
        disassembled = true;
        for (StructureBlockInfo block : blocks.values()) {
            BlockPos at = transform.apply(block.pos());
            BlockState state = transform.apply(block.state());
            if (world.getBlockState(at).getDestroySpeed(world, at) == -1) {
                Block.popResource(world, at, new ItemStack(state.getBlock().asItem()));
                continue;
            }
            if (state.hasProperty(WATERLOGGED)) state = state.setValue(WATERLOGGED, world.getFluidState(at).is(FluidTags.WATER));
            world.destroyBlock(at, true);
            world.setBlock(at, state, 64 | 3);
            BlockEntity be = world.getBlockEntity(at);
            if (be == null || block.nbt() == null) continue;
            CompoundTag tag = block.nbt().copy();
            tag.putInt("x", at.getX());
            tag.putInt("y", at.getY());
            tag.putInt("z", at.getZ());
            be.loadWithComponents(tag, world.registryAccess());
        }
    }

    public void startMoving(Level world) {
        for (MutablePair<StructureBlockInfo, MovementContext> pair : actors) {
            pair.setRight(new MovementContext(world, pair.left, this));
            MovementBehaviour.REGISTRY.get(pair.left.state()).startMoving(pair.right);
        }
    }

    public void stop(Level world) {
        for (MutablePair<StructureBlockInfo, MovementContext> pair : actors)
            if (pair.right != null) MovementBehaviour.REGISTRY.get(pair.left.state()).stopMoving(pair.right);
    }

    /**
     * Does nothing in this stub, unlike Create, where it drops the contraption's cached collision
     * shapes so they are gathered again.
     */
    public void invalidateColliders() {}

    public void expandBoundsAroundAxis(Direction.Axis axis) {
        double max = -1;
        for (BlockPos p : blocks.keySet()) max = Math.max(max, p.distSqr(BlockPos.ZERO) - Math.pow(axis.choose(p.getX(), p.getY(), p.getZ()), 2));
        int r = (int) Math.ceil(Math.sqrt(max));
        double[] lo = {-r - 1, -r - 1, -r - 1}, hi = {r + 2, r + 2, r + 2};
        lo[axis.ordinal()] = (int) bounds.min(axis);
        hi[axis.ordinal()] = (int) bounds.max(axis);
        bounds = new AABB(lo[0], lo[1], lo[2], hi[0], hi[1], hi[2]);
    }

    public BlockEntity getBlockEntityClientSide(BlockPos localPos) {
        return presentBlockEntities.computeIfAbsent(localPos, p -> {
            StructureBlockInfo info = blocks.get(p);
            if (info == null || !(info.state().getBlock() instanceof EntityBlock eb)) return null;
            BlockEntity be = eb.newBlockEntity(p, info.state());
            if (be != null && info.nbt() != null) be.loadWithComponents(info.nbt(), entity.level().registryAccess());
            return be;
        });
    }

    public void resetClientContraption() { presentBlockEntities.clear(); }
    public void invalidateClientContraptionChildren() {}

    /**
     * Writes only the type, blocks, anchor and bounds and ignores spawnPacket; Create's
     * contraption also saves actors, seats, storage and other state.
     */
    public CompoundTag writeNBT(HolderLookup.Provider registries, boolean spawnPacket) {
        CompoundTag nbt = new CompoundTag();
        nbt.putString("Type", CreateBuiltInRegistries.CONTRAPTION_TYPE.getKey(getType()).toString());
        ListTag list = new ListTag();
        for (StructureBlockInfo block : blocks.values()) {
            CompoundTag c = new CompoundTag();
            c.putLong("Pos", block.pos().asLong());
            c.put("State", NbtUtils.writeBlockState(block.state()));
            if (block.nbt() != null) c.put("Data", block.nbt());
            list.add(c);
        }
        nbt.put("Blocks", list);
        nbt.put("Anchor", NbtUtils.writeBlockPos(anchor));
        ListTag bb = new ListTag();
        for (Direction.Axis a : Direction.Axis.values()) bb.addAll(List.of(DoubleTag.valueOf(bounds.min(a)), DoubleTag.valueOf(bounds.max(a))));
        nbt.put("Bounds", bb);
        return nbt;
    }

    /**
     * Reads back only what writeNBT stores here and ignores spawnData; Create also restores
     * actors' saved movement data, seats and storage.
     */
    public void readNBT(Level world, CompoundTag nbt, boolean spawnData) {
        for (Tag t : nbt.getList("Blocks", Tag.TAG_COMPOUND)) {
            CompoundTag c = (CompoundTag) t;
            BlockPos pos = BlockPos.of(c.getLong("Pos"));
            StructureBlockInfo info = new StructureBlockInfo(pos, NbtUtils.readBlockState(BuiltInRegistries.BLOCK.asLookup(),
                    c.getCompound("State")), c.contains("Data") ? c.getCompound("Data") : null);
            blocks.put(pos, info);
            addBehaviours(info, new MovementContext(world, info, this));
        }
        ListTag bb = nbt.getList("Bounds", Tag.TAG_DOUBLE);
        bounds = new AABB(bb.getDouble(0), bb.getDouble(2), bb.getDouble(4), bb.getDouble(1), bb.getDouble(3), bb.getDouble(5));
        anchor = NbtUtils.readBlockPos(nbt, "Anchor").orElse(BlockPos.ZERO);
    }
}
