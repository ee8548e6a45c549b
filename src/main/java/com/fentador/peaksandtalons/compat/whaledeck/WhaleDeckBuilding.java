package com.fentador.peaksandtalons.compat.whaledeck;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;

import java.util.LinkedHashMap;
import java.util.Map;

import net.createmod.catnip.math.VecHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Deck editing: placing blocks onto the contraption and removing them again.
 * Every place/break is handled here on the server and synced to clients.
 */
public final class WhaleDeckBuilding {
	private WhaleDeckBuilding() {}

	static void tell(ServerPlayer player, String msg) {
		// action bar rather than chat
		player.displayClientMessage(
			Component.literal(msg).withStyle(ChatFormatting.GOLD), true);
	}

	/**
	 * Places the held block on the deck from a click on a deck-local block and face. Positions are
	 * in the deck's current rotated frame; the layout rules are checked on the unrotated canonical
	 * position.
	 */
	public static void place(WhaleDeckEntity deckEntity, ServerPlayer player,
							 InteractionHand hand, ItemStack stack,
							 BlockPos clickedLocal, Direction side) {
		WhaleDeckContraption deck = deckEntity.deck();
		Block block = ((BlockItem) stack.getItem()).getBlock();
		StructureTemplate.StructureBlockInfo clicked = deck.getBlocks().get(clickedLocal);
		boolean wheel = WhaleDeckRules.isSmallWaterWheel(block);
		if (WhaleDeckRules.isLargeWaterWheel(block)) {
			tell(player, "Only small water wheels fit the whale's wheel mounts.");
			return;
		}
		// a wheel clicked onto a mount replaces it in place
		BlockPos target = wheel && clicked != null && clicked.state().is(WhaleDeck.WHEEL_MOUNT)
			? clickedLocal : clickedLocal.relative(side);
		// Geometry rules (wheel slots, interior, structure) are defined on the unrotated layout,
		// so every check uses this canonical position.
		BlockPos canonical = DeckGeometry.unrotate(target, deck.quarterTurns);
		StructureTemplate.StructureBlockInfo existing = deck.getBlocks().get(target);

		BlockState state;
		if (wheel) {
			// mounts only, and a mount must be free (or still hold the bare mount)
			if (!DeckGeometry.isWheelSlot(canonical)) {
				tell(player, "Water wheels only go on the four wheel mounts on the sides of the lower deck.");
				return;
			}
			if (existing != null && !existing.state().is(WhaleDeck.WHEEL_MOUNT)) {
				tell(player, "That wheel mount is already in use.");
				return;
			}
			// face outward along X, on the side of the deck the mount is on, rotated with the deck
			BlockPos out = DeckGeometry.rotate(new BlockPos(
				Integer.signum(canonical.getX()), 0, 0), deck.quarterTurns);
			Direction facing = Direction.getNearest(out.getX(), 0, out.getZ());
			state = block.defaultBlockState();
			if (state.hasProperty(DirectionalKineticBlock.FACING))
				state = state.setValue(DirectionalKineticBlock.FACING, facing);
		} else {
			if (!DeckGeometry.isInterior(canonical)) {
				tell(player, DeckGeometry.isWheelSlot(canonical)
					? "Wheel mounts only take a Create water wheel."
					: "Build inside the lower deck: between the plank floor and the ceiling.");
				return;
			}
			// one block per space: clicking into an occupied space is a no-op
			if (existing != null) return;

			state = placementState(deckEntity, player, hand, stack, block, clickedLocal, side);
			if (state == null) return;
		}

		// two-block items (beds, doors) place both halves
		Map<BlockPos, BlockState> parts = new LinkedHashMap<>();
		parts.put(target, state);
		if (!wheel) {
			// Both halves must fit before anything is written. If the second half is outside the
			// interior or occupied, nothing is placed at all.
			BlockPos otherPos = otherHalf(target, state);
			if (otherPos != null) {
				BlockPos otherCanonical = DeckGeometry.unrotate(otherPos, deck.quarterTurns);
				if (!DeckGeometry.isInterior(otherCanonical) || deck.getBlocks().containsKey(otherPos)) {
					tell(player, "There isn't room for that here.");
					return;
				}
				parts.put(otherPos, otherHalfState(state));
			}
		}

		// Insertion order puts the clicked half first, so it is stored and synced before its
		// partner.
		for (var part : parts.entrySet()) {
			BlockPos pos = part.getKey();
			BlockState partState = part.getValue();
			CompoundTag nbt = null;
			// A fresh block entity gives the default tag the client needs. Blocks without one keep
			// a null tag.
			if (block instanceof EntityBlock eb) {
				BlockEntity be = eb.newBlockEntity(pos, partState);
				if (be != null) nbt = be.saveWithFullMetadata(player.level().registryAccess());
			}
			if (wheel) {
				// water wheels carry their spin speed in Create's "Speed" tag
				if (nbt == null) nbt = new CompoundTag();
				nbt.putFloat("Speed", DeckGeometry.WHEEL_SPIN_RPM);
			}
			deck.putBlock(pos, partState, nbt);
			WhaleDeckNet.syncBlock(deckEntity, pos, partState, nbt);
		}

		SoundType sound = state.getSoundType();
		Vec3 at = deckEntity.toGlobalVector(Vec3.atCenterOf(target), 1);
		player.level().playSound(null, at.x, at.y, at.z, sound.getPlaceSound(),
			SoundSource.BLOCKS, (sound.getVolume() + 1) / 2, sound.getPitch() * 0.8f);
		if (!player.getAbilities().instabuild) stack.shrink(1);
		// Wheel count changed, so the deck's speed is recomputed after the block is stored.
		if (wheel) WhaleDeckManager.refreshSpeed(deckEntity);
	}

	/** The other half of a two-block item, from the (primary) placed state. */
	static BlockPos otherHalf(BlockPos pos, BlockState state) {
		if (state.hasProperty(BlockStateProperties.BED_PART)
			&& state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
			Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
			return state.getValue(BlockStateProperties.BED_PART) == BedPart.FOOT
				? pos.relative(facing) : pos.relative(facing.getOpposite());
		}
		if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
			return state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER
				? pos.above() : pos.below();
		}
		return null;
	}

	/** The placed state of the other half: flip the part, copy the rest. */
	static BlockState otherHalfState(BlockState state) {
		if (state.hasProperty(BlockStateProperties.BED_PART))
			return state.setValue(BlockStateProperties.BED_PART,
				state.getValue(BlockStateProperties.BED_PART) == BedPart.FOOT
					? BedPart.HEAD : BedPart.FOOT);
		return state.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF,
			state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER
				? DoubleBlockHalf.UPPER : DoubleBlockHalf.LOWER);
	}

	/**
	 * The state to place, via the block's own {@code getStateForPlacement}
	 * evaluated against a world-space hit derived from the local one, then
	 * rotated by the deck's nearest quarter turn.
	 */
	static BlockState placementState(WhaleDeckEntity deckEntity, ServerPlayer player,
									 InteractionHand hand, ItemStack stack, Block block,
									 BlockPos clickedLocal, Direction side) {
		float angle = deckEntity.getAngle(1);
		// the clicked *local* side is only rotated (never flipped), so the corresponding *world* face is rotate(side).
		Vec3 n = VecHelper.rotate(Vec3.atLowerCornerOf(side.getNormal()), angle, Direction.Axis.Y);
		Direction worldSide = Direction.getNearest(n.x, n.y, n.z);

		// Hit point is the centre of the clicked face: block centre plus half the face normal.
		Vec3 hitLocal = Vec3.atCenterOf(clickedLocal).add(Vec3.atLowerCornerOf(side.getNormal()).scale(0.5));
		Vec3 hitWorld = deckEntity.toGlobalVector(hitLocal, 1);
		BlockPos clickedWorld = BlockPos.containing(
			deckEntity.toGlobalVector(Vec3.atCenterOf(clickedLocal), 1));

		BlockState state = null;
		try {
			BlockPlaceContext ctx = new BlockPlaceContext(player, hand, stack,
				new BlockHitResult(hitWorld, worldSide, clickedWorld, false));
			state = block.getStateForPlacement(ctx);
		} catch (Exception ignored) { /* fall through to default */ }
		if (state == null) state = block.defaultBlockState();

		// Snaps the angle to quarter turns, e.g. -90 gives -1 and floorMod gives 3; 135 rounds 1.5
		// up to 2.
		int quarter = Math.floorMod(Math.round(angle / 90), 4);
		Rotation worldToLocal = quarter == 1 ? Rotation.CLOCKWISE_90
			: quarter == 2 ? Rotation.CLOCKWISE_180
			: quarter == 3 ? Rotation.COUNTERCLOCKWISE_90
			: Rotation.NONE;
		return state.rotate(worldToLocal);
	}

	/** Breaks a deck block back into the player's hand. */
	public static void remove(WhaleDeckEntity deckEntity, ServerPlayer player, BlockPos local) {
		WhaleDeckContraption deck = deckEntity.deck();
		StructureTemplate.StructureBlockInfo info = deck.getBlocks().get(local);
		if (info == null) return;
		Vec3 at = deckEntity.toGlobalVector(Vec3.atCenterOf(local), 1);
		// Squared distance, so the reach limit is 8 blocks from the block centre.
		if (player.distanceToSqr(at) > 64) return;

		BlockPos canonical = DeckGeometry.unrotate(local, deck.quarterTurns);
		// a player's block on a ladder spot is removable; the deck's own
		// ladder, structure and wheel mounts are not
		boolean playerBlockOnLadderSpot = DeckGeometry.isLadder(canonical)
			&& !info.state().is(Blocks.LADDER);
		if ((DeckGeometry.isStructural(canonical) && !playerBlockOnLadderSpot)
			|| info.state().is(WhaleDeck.WHEEL_MOUNT)) {
			tell(player, "That's part of the whale's deck.");
			return;
		}
		// Whether the block carries a tag is passed along, since blocks holding data may need the
		// anchor dropped first.
		if (!WhaleDeckRules.removableWhileMoving(info.state(), info.nbt() != null)) {
			tell(player, "Drop anchor to remove storage and other blocks that hold items.");
			return;
		}

		boolean wheel = WhaleDeckRules.isSmallWaterWheel(info.state());
		if (wheel && DeckGeometry.isWheelSlot(canonical)) {
			// a wheel leaves its empty mount behind instead of a hole
			BlockState mount = WhaleDeck.WHEEL_MOUNT.defaultBlockState();
			deck.putBlock(local, mount, null);
			WhaleDeckNet.syncBlock(deckEntity, local, mount, null);
		} else {
			deck.removeBlock(local);
			WhaleDeckNet.syncBlock(deckEntity, local, null, null);

			// a two-block item removes both halves
			BlockPos other = otherHalf(local, info.state());
			var otherInfo = other == null ? null : deck.getBlocks().get(other);
			// Only removes the partner when it is the same block, so an unrelated block at that
			// position is left alone.
			if (otherInfo != null && otherInfo.state().getBlock() == info.state().getBlock()) {
				deck.removeBlock(other);
				WhaleDeckNet.syncBlock(deckEntity, other, null, null);
			}
		}

		SoundType sound = info.state().getSoundType();
		player.level().playSound(null, at.x, at.y, at.z, sound.getBreakSound(),
			SoundSource.BLOCKS, (sound.getVolume() + 1) / 2, sound.getPitch() * 0.8f);
		// survival players get the block back, dropped at their feet if the inventory is full
		if (!player.getAbilities().instabuild) {
			ItemStack drop = new ItemStack(info.state().getBlock().asItem());
			if (!drop.isEmpty() && !player.getInventory().add(drop)) {
				player.level().addFreshEntity(new ItemEntity(
					player.level(), player.getX(), player.getY(), player.getZ(), drop));
			}
		}
		if (wheel) WhaleDeckManager.refreshSpeed(deckEntity);
	}
}
