// Stand-in for Create 6's Contraption: a block map in local space with actors/interactors, world capture/placement and NBT.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.api.contraption.ContraptionType;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.phys.AABB;

import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.commons.lang3.tuple.Pair;

public abstract class Contraption {
    // Block.UPDATE_MOVE_BY_PISTON | UPDATE_SUPPRESS_DROPS | UPDATE_KNOWN_SHAPE | UPDATE_CLIENTS | UPDATE_IMMEDIATE
    private static final int REMOVE_FLAGS = 64 | 32 | 16 | 2 | 8;
    // Block.UPDATE_MOVE_BY_PISTON | Block.UPDATE_ALL
    private static final int PLACE_FLAGS = 64 | 3;

    public Optional<List<AABB>> simplifiedEntityColliders = Optional.empty();
    public AbstractContraptionEntity entity;
    public AABB bounds;
    public BlockPos anchor;
    public boolean stalled;
    public boolean disassembled;

    protected Map<BlockPos, StructureBlockInfo> blocks = new HashMap<>();
    public List<MutablePair<StructureBlockInfo, MovementContext>> actors = new ArrayList<>();
    protected Map<BlockPos, MovingInteractionBehaviour> interactors = new HashMap<>();
    /** Client-side block entities of the contraption, created lazily from the block map. */
    public Map<BlockPos, BlockEntity> presentBlockEntities = new HashMap<>();

    public abstract boolean assemble(Level world, BlockPos pos) throws AssemblyException;

    public abstract boolean canBeStabilized(Direction facing, BlockPos localPos);

    public abstract ContraptionType getType();

    public static Contraption fromNBT(Level world, CompoundTag nbt, boolean spawnData) {
        ContraptionType type = CreateBuiltInRegistries.CONTRAPTION_TYPE.get(ResourceLocation.parse(nbt.getString("Type")));
        Contraption contraption = type.factory.get();
        contraption.readNBT(world, nbt, spawnData);
        return contraption;
    }

    public void onEntityCreated(AbstractContraptionEntity entity) {
        this.entity = entity;
    }

    public void onEntityTick(Level world) {
    }

    protected Pair<StructureBlockInfo, BlockEntity> capture(Level world, BlockPos pos) {
        BlockState state = world.getBlockState(pos);
        CompoundTag nbt = getBlockEntityNBT(world, pos);
        return Pair.of(new StructureBlockInfo(pos, state, nbt), world.getBlockEntity(pos));
    }

    protected CompoundTag getBlockEntityNBT(Level world, BlockPos pos) {
        BlockEntity be = world.getBlockEntity(pos);
        if (be == null) return null;
        CompoundTag nbt = be.saveWithFullMetadata(world.registryAccess());
        nbt.remove("x");
        nbt.remove("y");
        nbt.remove("z");
        return nbt;
    }

    protected void addBlock(Level level, BlockPos pos, Pair<StructureBlockInfo, BlockEntity> pair) {
        StructureBlockInfo captured = pair.getKey();
        BlockPos localPos = pos.subtract(anchor);
        StructureBlockInfo blockInfo = new StructureBlockInfo(localPos, captured.state(), captured.nbt());
        if (blocks.put(localPos, blockInfo) != null) return;
        bounds = bounds.minmax(new AABB(localPos));
        if (MovementBehaviour.REGISTRY.get(captured.state()) != null) actors.add(MutablePair.of(blockInfo, null));
        MovingInteractionBehaviour interaction = MovingInteractionBehaviour.REGISTRY.get(captured.state());
        if (interaction != null) interactors.put(localPos, interaction);
    }

    protected BlockPos toLocalPos(BlockPos globalPos) {
        return globalPos.subtract(anchor);
    }

    public Map<BlockPos, StructureBlockInfo> getBlocks() {
        return blocks;
    }

    public List<MutablePair<StructureBlockInfo, MovementContext>> getActors() {
        return actors;
    }

    public Map<BlockPos, MovingInteractionBehaviour> getInteractors() {
        return interactors;
    }

    /** Takes the contraption's blocks out of the world (anchor + local + offset); mismatched blocks leave the map. */
    public void removeBlocksFromWorld(Level world, BlockPos offset) {
        for (Iterator<StructureBlockInfo> it = blocks.values().iterator(); it.hasNext(); ) {
            StructureBlockInfo block = it.next();
            BlockPos add = block.pos().offset(anchor).offset(offset);
            BlockState oldState = world.getBlockState(add);
            if (block.state().getBlock() != oldState.getBlock()) it.remove();
            world.removeBlockEntity(add);
            if (oldState.hasProperty(BlockStateProperties.WATERLOGGED) && oldState.getValue(BlockStateProperties.WATERLOGGED)) {
                world.setBlock(add, Blocks.WATER.defaultBlockState(), REMOVE_FLAGS);
                continue;
            }
            world.setBlock(add, Blocks.AIR.defaultBlockState(), REMOVE_FLAGS);
        }
    }

    /** Places the blocks (and their block entity data) in the world through the transform. */
    public void addBlocksToWorld(Level world, StructureTransform transform) {
        if (disassembled) return;
        disassembled = true;
        for (StructureBlockInfo block : blocks.values()) {
            BlockPos targetPos = transform.apply(block.pos());
            BlockState state = transform.apply(block.state());
            BlockState there = world.getBlockState(targetPos);
            if (there.getDestroySpeed(world, targetPos) == -1) {
                // no room: the block drops as an item instead
                ItemStack drop = new ItemStack(state.getBlock().asItem());
                if (!drop.isEmpty()) world.addFreshEntity(new ItemEntity(world,
                        targetPos.getX() + .5, targetPos.getY() + .5, targetPos.getZ() + .5, drop));
                continue;
            }
            if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
                state = state.setValue(BlockStateProperties.WATERLOGGED, world.getFluidState(targetPos).is(FluidTags.WATER));
            }
            world.destroyBlock(targetPos, true);
            world.setBlock(targetPos, state, PLACE_FLAGS);
            BlockEntity blockEntity = world.getBlockEntity(targetPos);
            CompoundTag tag = block.nbt();
            if (blockEntity != null && tag != null) {
                tag = tag.copy();
                tag.putInt("x", targetPos.getX());
                tag.putInt("y", targetPos.getY());
                tag.putInt("z", targetPos.getZ());
                blockEntity.loadWithComponents(tag, world.registryAccess());
            }
        }
    }

    /** Creates a MovementContext for every actor block and starts its behaviour. */
    public void startMoving(Level world) {
        for (MutablePair<StructureBlockInfo, MovementContext> pair : actors) {
            MovementContext context = new MovementContext(world, pair.left, this);
            MovementBehaviour behaviour = MovementBehaviour.REGISTRY.get(pair.left.state());
            if (behaviour != null) behaviour.startMoving(context);
            pair.setRight(context);
        }
    }

    public void stop(Level world) {
        for (MutablePair<StructureBlockInfo, MovementContext> pair : actors) {
            MovementBehaviour behaviour = MovementBehaviour.REGISTRY.get(pair.left.state());
            if (behaviour != null && pair.right != null) behaviour.stopMoving(pair.right);
        }
    }

    public void invalidateColliders() {
        simplifiedEntityColliders = Optional.empty();
    }

    public void expandBoundsAroundAxis(Direction.Axis axis) {
        int radius = (int) Math.ceil(Math.sqrt(getRadius(blocks.keySet(), axis)));
        int maxX = radius + 2, maxY = radius + 2, maxZ = radius + 2;
        int minX = -radius - 1, minY = -radius - 1, minZ = -radius - 1;
        if (axis == Direction.Axis.X) {
            maxX = (int) bounds.maxX;
            minX = (int) bounds.minX;
        } else if (axis == Direction.Axis.Y) {
            maxY = (int) bounds.maxY;
            minY = (int) bounds.minY;
        } else {
            maxZ = (int) bounds.maxZ;
            minZ = (int) bounds.minZ;
        }
        bounds = new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public static float getRadius(Set<BlockPos> blocks, Direction.Axis axis) {
        float max = -1;
        for (BlockPos pos : blocks) {
            float a = axis == Direction.Axis.X ? pos.getY() : pos.getX();
            float b = axis == Direction.Axis.Z ? pos.getY() : pos.getZ();
            max = Math.max(max, a * a + b * b);
        }
        return max;
    }

    public BlockEntity getBlockEntityClientSide(BlockPos localPos) {
        return presentBlockEntities.computeIfAbsent(localPos, p -> {
            StructureBlockInfo info = blocks.get(p);
            if (info == null || !(info.state().getBlock() instanceof EntityBlock eb)) return null;
            BlockEntity be = eb.newBlockEntity(p, info.state());
            if (be != null && info.nbt() != null && entity != null) {
                be.loadWithComponents(info.nbt(), entity.level().registryAccess());
            }
            return be;
        });
    }

    /** Client: drops the client-side block entities so they are rebuilt from the block map. */
    public void resetClientContraption() {
        presentBlockEntities.clear();
    }

    /** Client: rebuilds child visuals (rendering: nothing to do here). */
    public void invalidateClientContraptionChildren() {
    }

    public CompoundTag writeNBT(HolderLookup.Provider registries, boolean spawnPacket) {
        CompoundTag nbt = new CompoundTag();
        nbt.putString("Type", CreateBuiltInRegistries.CONTRAPTION_TYPE.getKey(getType()).toString());

        List<BlockState> palette = new ArrayList<>();
        ListTag blockList = new ListTag();
        for (StructureBlockInfo block : blocks.values()) {
            int id = palette.indexOf(block.state());
            if (id < 0) {
                id = palette.size();
                palette.add(block.state());
            }
            CompoundTag c = new CompoundTag();
            c.putLong("Pos", block.pos().asLong());
            c.putInt("State", id);
            if (block.nbt() != null) c.put("Data", block.nbt());
            blockList.add(c);
        }
        ListTag paletteNBT = new ListTag();
        for (BlockState state : palette) paletteNBT.add(NbtUtils.writeBlockState(state));
        CompoundTag blocksNBT = new CompoundTag();
        blocksNBT.put("Palette", paletteNBT);
        blocksNBT.put("BlockList", blockList);

        ListTag actorsNBT = new ListTag();
        for (MutablePair<StructureBlockInfo, MovementContext> actor : actors) {
            MovementBehaviour behaviour = MovementBehaviour.REGISTRY.get(actor.left.state());
            if (behaviour == null) continue;
            CompoundTag compound = new CompoundTag();
            compound.put("Pos", NbtUtils.writeBlockPos(actor.left.pos()));
            if (actor.right != null) {
                behaviour.writeExtraData(actor.right);
                actor.right.writeToNBT(compound);
            }
            actorsNBT.add(compound);
        }
        ListTag interactorNBT = new ListTag();
        for (BlockPos pos : interactors.keySet()) {
            CompoundTag c = new CompoundTag();
            c.put("Pos", NbtUtils.writeBlockPos(pos));
            interactorNBT.add(c);
        }

        nbt.put("Blocks", blocksNBT);
        nbt.put("Actors", actorsNBT);
        nbt.put("Interactors", interactorNBT);
        nbt.put("Anchor", NbtUtils.writeBlockPos(anchor));
        nbt.putBoolean("Stalled", stalled);
        if (bounds != null) {
            ListTag bb = new ListTag();
            for (double d : new double[] {bounds.minX, bounds.minY, bounds.minZ, bounds.maxX, bounds.maxY, bounds.maxZ}) {
                bb.add(FloatTag.valueOf((float) d));
            }
            nbt.put("BoundsFront", bb);
        }
        return nbt;
    }

    public void readNBT(Level world, CompoundTag nbt, boolean spawnData) {
        blocks.clear();
        presentBlockEntities.clear();
        CompoundTag blocksNBT = nbt.getCompound("Blocks");
        List<BlockState> palette = new ArrayList<>();
        for (Tag p : blocksNBT.getList("Palette", Tag.TAG_COMPOUND)) {
            palette.add(NbtUtils.readBlockState(BuiltInRegistries.BLOCK.asLookup(), (CompoundTag) p));
        }
        for (Tag t : blocksNBT.getList("BlockList", Tag.TAG_COMPOUND)) {
            CompoundTag c = (CompoundTag) t;
            BlockPos pos = BlockPos.of(c.getLong("Pos"));
            CompoundTag data = c.contains("Data") ? c.getCompound("Data") : null;
            blocks.put(pos, new StructureBlockInfo(pos, palette.get(c.getInt("State")), data));
        }

        actors.clear();
        for (Tag t : nbt.getList("Actors", Tag.TAG_COMPOUND)) {
            CompoundTag comp = (CompoundTag) t;
            StructureBlockInfo info = NbtUtils.readBlockPos(comp, "Pos").map(blocks::get).orElse(null);
            if (info == null) continue;
            actors.add(MutablePair.of(info, MovementContext.readNBT(world, info, comp, this)));
        }
        interactors.clear();
        for (Tag t : nbt.getList("Interactors", Tag.TAG_COMPOUND)) {
            BlockPos pos = NbtUtils.readBlockPos((CompoundTag) t, "Pos").orElse(null);
            StructureBlockInfo info = pos == null ? null : blocks.get(pos);
            if (info == null) continue;
            MovingInteractionBehaviour behaviour = MovingInteractionBehaviour.REGISTRY.get(info.state());
            if (behaviour != null) interactors.put(pos, behaviour);
        }

        if (nbt.contains("BoundsFront")) {
            ListTag bb = nbt.getList("BoundsFront", Tag.TAG_FLOAT);
            double[] d = new double[6];
            for (int i = 0; i < 6; i++) d[i] = bb.getFloat(i);
            bounds = new AABB(d[0], d[1], d[2], d[3], d[4], d[5]);
        }
        stalled = nbt.getBoolean("Stalled");
        anchor = NbtUtils.readBlockPos(nbt, "Anchor").orElse(BlockPos.ZERO);
    }
}
