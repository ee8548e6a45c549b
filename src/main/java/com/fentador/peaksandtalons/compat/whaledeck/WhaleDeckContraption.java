package com.fentador.peaksandtalons.compat.whaledeck;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.api.contraption.ContraptionType;
import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.phys.AABB;

import org.apache.commons.lang3.tuple.MutablePair;

/**
 * A platform deck laid out from the spec in {@link DeckGeometry}. The whole
 * deck is data — anchor + a quarter-turn rotation — and {@link #captureFromWorld}
 * snapshots a deck built in the world as that data.
 *
 * <p>Single block edits go through {@link #putBlock}/{@link #removeBlock}.
 */
public class WhaleDeckContraption extends Contraption {

    /** How many 90° turns the canonical layout is rotated. */
    public int quarterTurns;

    /**
     * Schema version of the saved structure. New decks carry
     * {@link #LAYOUT_VERSION}; decks saved without the tag read back as 0.
     * When it's below current, {@link #upgradeLayout} migrates the stored
     * blocks to the current spec.
     */
    public int layoutVersion = LAYOUT_VERSION;

    /** The current structure schema. */
    public static final int LAYOUT_VERSION = 3;

    @Override
    public ContraptionType getType() {
        return WhaleDeck.CONTRAPTION_TYPE;
    }

    /** The deck is position-driven by the whale, never held by blocks. */
    @Override
    public boolean canBeStabilized(Direction facing, BlockPos localPos) {
        return false;
    }

    /** Decks have no in-world assembly path. */
    @Override
    public boolean assemble(Level level, BlockPos pos) throws AssemblyException {
        return false;
    }

    /**
     * Builds a deck from the canonical layout with the given floor and post
     * blocks, the canopy, and empty wheel mounts in the wheel slots.
     */
    public static WhaleDeckContraption createDefault(BlockPos pivot, Block planks, Block posts) {
        WhaleDeckContraption c = new WhaleDeckContraption();
        c.anchor = pivot;
        c.quarterTurns = 0;
        // Placeholder box only; recomputeBounds below replaces it once the blocks are in.
        c.bounds = new AABB(BlockPos.ZERO);
        for (BlockPos p : DeckGeometry.volume()) {
            // A null state means the layout has nothing structural here, so the position stays
            // empty.
            BlockState state = c.structuralState(p, planks, posts);
            if (state != null) c.blocks.put(p, new StructureBlockInfo(p, state, null));
        }
        c.recomputeBounds();
        return c;
    }

    /**
     * The structural state at the given canonical position, rotated by
     * {@link #quarterTurns}, or null when the layout holds no structural block
     * there. Wheel slots yield an empty wheel mount. Used to seed a fresh deck
     * and by the {@link #LAYOUT_VERSION} migration.
     */
    BlockState structuralState(BlockPos canonical, Block planks, Block posts) {
        BlockState state = null;
        if (DeckGeometry.isFloor(canonical)) {
            state = planks.defaultBlockState();
        } else if (DeckGeometry.isPillar(canonical)) {
            state = posts.defaultBlockState();
            // Posts without an AXIS property, such as non-pillar blocks, are used as they are.
            if (state.hasProperty(RotatedPillarBlock.AXIS)) {
                state = state.setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
            }
        } else if (DeckGeometry.isLadder(canonical)) {
            state = Blocks.LADDER.defaultBlockState()
                .setValue(LadderBlock.FACING, DeckGeometry.ladderFacing(canonical));
        } else if (DeckGeometry.isCanopy(canonical)) {
            state = WhaleDeck.CANOPY.defaultBlockState();
        } else if (DeckGeometry.isWheelSlot(canonical)) {
            state = WhaleDeck.WHEEL_MOUNT.defaultBlockState();
        }
        // The state is chosen in canonical orientation and then rotated, so ladder facing and
        // pillar axis turn with the deck.
        return state == null ? null : state.rotate(DeckGeometry.rotation(quarterTurns));
    }

    /**
     * Moves mounts and wheels out of the legacy wheel slots: the old mount or
     * wheel is removed, and a wheel is put into its new slot when that slot is
     * empty or holds a mount. Decks below {@link #LAYOUT_VERSION} then get the
     * retired inner ladder removed (from version 2) and any missing structural
     * blocks filled in.
     *
     * @return the local positions that changed, for client syncs.
     */
    public List<BlockPos> upgradeLayout() {
        List<BlockPos> changed = new ArrayList<>();
        List<BlockPos> legacy = DeckGeometry.legacyWheelSlots();
        List<BlockPos> slots = DeckGeometry.wheelSlots();
        // Legacy and current wheel slots are paired by index, so wheelSlots() must have at least
        // as many entries, in matching order.
        for (int i = 0; i < legacy.size(); i++) {
            // Slot lists are canonical, but blocks are keyed by rotated local position.
            BlockPos oldLocal = DeckGeometry.rotate(legacy.get(i), quarterTurns);
            StructureBlockInfo old = blocks.get(oldLocal);
            if (old == null) continue;
            boolean mount = old.state().is(WhaleDeck.WHEEL_MOUNT);
            boolean wheel = WhaleDeckRules.isSmallWaterWheel(old.state());
            if (!mount && !wheel) continue;

            removeBlock(oldLocal);
            changed.add(oldLocal);
            BlockPos newLocal = DeckGeometry.rotate(slots.get(i), quarterTurns);
            StructureBlockInfo there = blocks.get(newLocal);
            // A wheel only moves into an empty slot or onto a mount. If the new slot holds
            // anything else, the wheel is removed and not re-placed. A mount in the old slot is
            // always just removed.
            if (wheel && (there == null || there.state().is(WhaleDeck.WHEEL_MOUNT))) {
                putBlock(newLocal, old.state(), old.nbt());
                changed.add(newLocal);
            }
        }
        // Wheel relocation runs on every call; everything below only runs for decks saved under an
        // older schema.
        if (layoutVersion >= LAYOUT_VERSION) return changed;
        // Only decks saved at version 2 get the ladder removal; decks at 0 or 1 skip it.
        if (layoutVersion == 2) {
            // Remove the retired inner ladder.
            for (StructureBlockInfo info : new ArrayList<>(blocks.values())) {
                BlockPos c = DeckGeometry.unrotate(info.pos(), quarterTurns);
                // Only ladders go; any other block at a retired ladder position stays.
                if (!DeckGeometry.isLegacyInnerLadder(c) || !info.state().is(Blocks.LADDER)) continue;
                removeBlock(info.pos());
                changed.add(info.pos());
            }
        }
        layoutVersion = LAYOUT_VERSION;

        Block posts = null;
        Block planks = null;
        for (StructureBlockInfo info : blocks.values()) {
            BlockPos c = DeckGeometry.unrotate(info.pos(), quarterTurns);
            // Canopy blocks can sit on pillar positions, so they are skipped when picking the post
            // material.
            if (posts == null && DeckGeometry.isPillar(c) && !info.state().is(WhaleDeck.CANOPY)) {
                posts = info.state().getBlock();
            }
            // The first match in map order wins, so a deck with mixed floor blocks fills gaps with
            // any one of them.
            if (planks == null && DeckGeometry.isFloor(c)) planks = info.state().getBlock();
        }
        // A deck with no posts or floor left falls back to spruce.
        if (posts == null) posts = Blocks.SPRUCE_LOG;
        if (planks == null) planks = Blocks.SPRUCE_PLANKS;

        for (BlockPos c : DeckGeometry.volume()) {
            // Interior positions are never filled in, so blocks taken out there stay out.
            if (DeckGeometry.isInterior(c)) continue;
            BlockState want = structuralState(c, planks, posts);
            if (want == null) continue;
            BlockPos local = DeckGeometry.rotate(c, quarterTurns);
            StructureBlockInfo have = blocks.get(local);
            // An existing block is kept unless it is canopy standing where the layout wants a
            // non-canopy block.
            boolean replaceable = have == null
                || (have.state().is(WhaleDeck.CANOPY) && !want.is(WhaleDeck.CANOPY));
            // An occupied wheel slot is never overwritten, even by the layout's mount; an empty
            // one gets a mount.
            if ((DeckGeometry.isWheelSlot(c) && have != null) || !replaceable) continue;
            putBlock(local, want, null);
            changed.add(local);
        }
        return changed;
    }

    /**
     * Puts the given spin rate on every small water wheel on the deck.
     * Returns the edited positions so the entity can sync them to clients.
     */
    public List<BlockPos> setWheelSpin(float rpm) {
        List<BlockPos> changed = new ArrayList<>();
        // Iterates a copy because entries are replaced during the loop.
        for (StructureBlockInfo info : new ArrayList<>(blocks.values())) {
            if (!WhaleDeckRules.isSmallWaterWheel(info.state())) continue;
            // Stamp the block entity id from the block itself when the tag lacks one.
            CompoundTag nbt = info.nbt() == null ? new CompoundTag() : info.nbt().copy();
            if (!nbt.contains("id") && info.state().getBlock() instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(info.pos(), info.state());
                if (be != null) {
                    nbt.putString("id", BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()).toString());
                }
            }
            // Drop the kinetic network state, then set the stored speed.
            nbt.remove("Source");
            nbt.remove("Network");
            nbt.remove("NeedsSpeedUpdate");
            // A zero rate removes Speed instead of storing 0, so a stopped wheel's tag matches one
            // that never had a speed.
            if (rpm == 0) nbt.remove("Speed"); else nbt.putFloat("Speed", rpm);
            // Only report wheels whose data actually changed.
            if (info.nbt() != null && info.nbt().equals(nbt)) continue;
            blocks.put(info.pos(), new StructureBlockInfo(info.pos(), info.state(), nbt));
            changed.add(info.pos());
        }
        return changed;
    }

    /**
     * Snapshots a deck built in the world into this contraption: every
     * non-air, non-water, breakable block in the canonical volume is copied
     * (with any block-entity data) and the rotation recorded. Wheel slots only
     * take a wheel mount or a small water wheel.
     *
     * @return whether any block was captured.
     */
    public boolean captureFromWorld(Level level, BlockPos pivot, int quarterTurns) {
        this.anchor = pivot;
        this.quarterTurns = quarterTurns;
        this.bounds = new AABB(BlockPos.ZERO);

        int count = 0;
        for (BlockPos canonical : DeckGeometry.volume()) {
            // Canonical position → rotated local offset → world position, the same mapping the
            // layout uses.
            BlockPos world = pivot.offset(DeckGeometry.rotate(canonical, quarterTurns));
            BlockState state = level.getBlockState(world);
            // Water blocks are skipped, but waterlogged blocks are kept since their block is not
            // water.
            if (state.isAir() || (!state.getFluidState().isEmpty() && state.getBlock() == Blocks.WATER)) {
                continue;
            }
            // A negative destroy speed marks an unbreakable block, which is never captured.
            if (state.getDestroySpeed(level, world) < 0) continue;
            if (DeckGeometry.isWheelSlot(canonical)
                && !state.is(WhaleDeck.WHEEL_MOUNT) && !WhaleDeckRules.isSmallWaterWheel(state)) {
                continue;
            }
            addBlock(level, world, capture(level, world));
            count++;
        }
        recomputeBounds();
        return count > 0;
    }

    /** Fills every empty wheel slot with an empty wheel mount. */
    public void addMissingMounts() {
        for (BlockPos slot : DeckGeometry.wheelSlots()) {
            BlockPos local = DeckGeometry.rotate(slot, quarterTurns);
            if (!blocks.containsKey(local)) {
                blocks.put(local, new StructureBlockInfo(local, WhaleDeck.WHEEL_MOUNT.defaultBlockState(), null));
            }
        }
        recomputeBounds();
    }

    /** Recomputes the contraption bounds from the current block set. */
    void recomputeBounds() {
        AABB box = new AABB(BlockPos.ZERO);
        for (BlockPos p : blocks.keySet()) {
            // The box starts at the anchor block, so an empty deck still has a one-block bounds.
            box = box.minmax(new AABB(p));
        }
        bounds = box;
        // Widens the bounds to cover the deck's full sweep when it turns around Y.
        this.expandBoundsAroundAxis(Direction.Axis.Y);
    }

    /**
     * Adds (or replaces) a single block on the deck and registers its
     * behaviours. The old block's behaviours are dropped first, so
     * re-placements never stack duplicate actors.
     */
    public void putBlock(BlockPos local, BlockState state, CompoundTag nbt) {
        // Clearing first keeps one actor and one interactor per position.
        dropBehaviours(local);
        StructureBlockInfo info = new StructureBlockInfo(local, state, nbt);
        blocks.put(local, info);

        MovingInteractionBehaviour interaction = MovingInteractionBehaviour.REGISTRY.get(state);
        if (interaction != null) interactors.put(local, interaction);

        // assemble() never runs for this deck, so register the actor here.
        MovementBehaviour movement = MovementBehaviour.REGISTRY.get(state);
        if (movement != null) {
            // Before the deck has an entity, the actor is added with a null context and is not
            // started.
            MovementContext ctx = null;
            if (entity != null) {
                ctx = new MovementContext(entity.level(), info, this);
                try {
                    movement.startMoving(ctx);
                } catch (Exception ignored) {
                    // The actor is registered even if starting it fails.
                }
            }
            actors.add(MutablePair.of(info, ctx));
        }

        recomputeBounds();
        // Colliders only exist once the deck is attached to an entity.
        if (entity != null) invalidateColliders();
    }

    /** Removes a block and its behaviours from the deck. */
    public void removeBlock(BlockPos local) {
        dropBehaviours(local);
        blocks.remove(local);
        recomputeBounds();
        if (entity != null) invalidateColliders();
    }

    private void dropBehaviours(BlockPos local) {
        interactors.remove(local);
        // Actors with no block info are never removed here.
        actors.removeIf(pair -> pair.left != null && pair.left.pos().equals(local));
    }

    /** How many water wheels the deck currently carries, capped at four. */
    public int countWaterWheels() {
        int n = 0;
        for (StructureBlockInfo info : blocks.values()) {
            if (WhaleDeckRules.isSmallWaterWheel(info.state())) n++;
        }
        // For example, six wheels count as 4.
        return Math.min(n, 4);
    }

    @Override
    public CompoundTag writeNBT(HolderLookup.Provider registries, boolean spawnPacket) {
        CompoundTag tag = super.writeNBT(registries, spawnPacket);
        tag.putInt("PatQuarterTurns", quarterTurns);
        tag.putInt("PatLayout", layoutVersion);
        return tag;
    }

    @Override
    public void readNBT(Level level, CompoundTag tag, boolean spawnData) {
        super.readNBT(level, tag, spawnData);
        quarterTurns = tag.getInt("PatQuarterTurns");
        layoutVersion = tag.getInt("PatLayout"); // absent on pre-versioning decks → 0 → upgraded on first tick
    }
}
