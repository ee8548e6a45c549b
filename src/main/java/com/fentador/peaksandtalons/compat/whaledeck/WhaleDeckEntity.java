package com.fentador.peaksandtalons.compat.whaledeck;

import com.fruityspikes.whaleborne.server.entities.HullbackEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.StructureTransform;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import dev.engine_room.flywheel.lib.transform.TransformStack;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.phys.Vec3;

/**
 * The deck entity: a {@link AbstractContraptionEntity} bound to a specific
 * hullback, found by UUID on the server and by synced entity id on the
 * client. Each tick it follows the whale's position and yaw.
 */
public class WhaleDeckEntity extends AbstractContraptionEntity {

    /** The whale's entity id, synced so clients can find it. */
    static final EntityDataAccessor<Integer> WHALE_ID =
        SynchedEntityData.defineId(WhaleDeckEntity.class, EntityDataSerializers.INT);

    /** The whale this deck belongs to. */
    UUID whaleUuid;

    /** Current and previous Y rotation. */
    float angle, prevAngle;

    /**
     * Consecutive ticks without a whale; reset to 0 as soon as it is found again.
     */
    int lostTicks;
    /** Whether the layout upgrade has already run for this entity. */
    boolean layoutChecked;
    /** When set, the client contraption is reset on the next client tick. */
    boolean clientDirty;

    public WhaleDeckEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public static WhaleDeckEntity create(Level level, WhaleDeckContraption deck, HullbackEntity whale) {
        WhaleDeckEntity e = new WhaleDeckEntity(WhaleDeck.DECK_ENTITY, level);
        e.setContraption(deck);
        e.whaleUuid = whale.getUUID();
        e.entityData.set(WHALE_ID, whale.getId());
        BlockPos anchor = deck.anchor;
        e.setPos(anchor.getX(), anchor.getY(), anchor.getZ());
        // Equal angles, so the first rendered frame has nothing to interpolate.
        e.angle = e.prevAngle = e.targetAngle(whale);
        return e;
    }

    public WhaleDeckContraption deck() {
        return (WhaleDeckContraption) contraption;
    }

    public UUID whaleUuid() {
        return whaleUuid;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // -1 until create() stores the whale's id.
        builder.define(WHALE_ID, -1);
    }

    /**
     * Resolves the whale: by UUID on the server (keeping the synced entity id
     * current), by the synced entity id on the client. Null if not found.
     */
    public HullbackEntity findWhale() {
        Level level = level();
        if (level instanceof ServerLevel server) {
            if (whaleUuid == null) return null;
            // On the server a dead whale counts as missing; the client lookup does not check that.
            if (server.getEntity(whaleUuid) instanceof HullbackEntity whale && whale.isAlive()) {
                // Entity ids are per session, so the synced id is refreshed from the UUID lookup,
                // for example after the whale reloads.
                if (entityData.get(WHALE_ID) != whale.getId()) entityData.set(WHALE_ID, whale.getId());
                return whale;
            }
            return null;
        }
        return level.getEntity(entityData.get(WHALE_ID)) instanceof HullbackEntity whale ? whale : null;
    }

    float targetAngle(HullbackEntity whale) {
        // For example, quarterTurns 1 and whale yaw 30 give 90 − 30 = 60.
        return deck().quarterTurns * 90f - whale.getYRot();
    }

    /** Turns the deck toward the whale's yaw and moves it onto the whale. */
    void follow(HullbackEntity whale) {
        // Wrapping the difference keeps the angle continuous. Going from 170 toward −170, the
        // angle becomes 190 instead of jumping, so interpolation does not spin the long way round.
        angle = prevAngle + Mth.wrapDegrees(targetAngle(whale) - prevAngle);

        Vec3 p = whale.position();
        // Deck floor sits FLOOR_Y above the whale, centred on its block.
        setPos(p.x - 0.5, p.y + DeckGeometry.FLOOR_Y, p.z - 0.5);
    }

    @Override
    protected void tickContraption() {
        // Saved before follow() so getAngle can interpolate between ticks.
        prevAngle = angle;

        // Runs once per loaded entity, on the server only; clients get the results through the
        // block syncs.
        if (!layoutChecked && !level().isClientSide && contraption != null) {
            layoutChecked = true;
            upgradeLayout();
        }

        if (level().isClientSide) {
            if (contraption != null) {
                if (clientDirty) {
                    clientDirty = false;
                    contraption.resetClientContraption();
                }
                spinWheelsClient();
            }
        }

        HullbackEntity whale = findWhale();
        if (whale == null) {
            lostTicks++;
        } else {
            lostTicks = 0;
            follow(whale);
        }

        tickActors();
    }

    /**
     * Client-side wheel animation: sets {@link DeckGeometry#WHEEL_SPIN_RPM}
     * on every small water wheel's kinetic block entity that isn't at it yet.
     */
    void spinWheelsClient() {
        boolean changed = false;
        for (StructureBlockInfo info : contraption.getBlocks().values()) {
            if (!WhaleDeckRules.isSmallWaterWheel(info.state())) continue;
            if (!(contraption.getBlockEntityClientSide(info.pos()) instanceof KineticBlockEntity kbe)) continue;
            // The speed is set once and then left alone while it matches.
            if (kbe.getTheoreticalSpeed() == DeckGeometry.WHEEL_SPIN_RPM) continue;
            kbe.setSpeed(DeckGeometry.WHEEL_SPIN_RPM);
            changed = true;
        }
        // Rebuild the client visuals when any wheel's speed changed.
        if (changed) contraption.invalidateClientContraptionChildren();
    }

    /**
     * Brings the deck's stored layout up to the current spec and sets the
     * wheel spin, then syncs every changed block to clients.
     */
    void upgradeLayout() {
        WhaleDeckContraption deck = deck();
        // The set merges positions reported by both steps into one sync each, in their original
        // order.
        Set<BlockPos> changed = new LinkedHashSet<>(deck.upgradeLayout());
        changed.addAll(deck.setWheelSpin(DeckGeometry.WHEEL_SPIN_RPM));
        for (BlockPos local : changed) {
            StructureBlockInfo info = deck.getBlocks().get(local);
            // A null state tells clients the block was removed.
            WhaleDeckNet.syncBlock(this, local, info == null ? null : info.state(), info == null ? null : info.nbt());
        }
        if (!changed.isEmpty()) {
            WhaleDeck.LOG.info(
                "Whale deck {} updated to the current layout ({} blocks)", getUUID(), changed.size());
        }
    }

    /** Our position is derived from the whale every tick on both sides; skip the interpolated lerp. */
    @Override
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        // no-op
    }

    /** Never collides with Whaleborne's own entities. */
    @Override
    public boolean canCollideWith(Entity e) {
        // Matched by package name, so every entity class from that mod is excluded.
        if (e.getClass().getName().startsWith("com.fruityspikes.whaleborne")) return false;
        return super.canCollideWith(e);
    }

    public float getAngle(float partialTicks) {
        // At a partial tick of 1 the current angle is returned exactly, without interpolation.
        return partialTicks == 1.0f ? angle : AngleHelper.angleLerp(partialTicks, prevAngle, angle);
    }

    @Override
    public Vec3 applyRotation(Vec3 localPos, float partialTicks) {
        return VecHelper.rotate(localPos, getAngle(partialTicks), Direction.Axis.Y);
    }

    @Override
    public Vec3 reverseRotation(Vec3 localPos, float partialTicks) {
        return VecHelper.rotate(localPos, -getAngle(partialTicks), Direction.Axis.Y);
    }

    @Override
    public ContraptionRotationState getRotationState() {
        ContraptionRotationState state = new ContraptionRotationState();
        // Only yaw is reported; the deck never pitches or rolls.
        state.yRotation = angle;
        return state;
    }

    @Override
    public void applyLocalTransforms(PoseStack matrixStack, float partialTicks) {
        var stack = TransformStack.of(matrixStack);
        stack.center();
        stack.rotateDegrees(getAngle(partialTicks), Direction.Axis.Y);
        stack.uncenter();
    }

    @Override
    protected StructureTransform makeStructureTransform() {
        return dockTransform();
    }

    /**
     * Transform from deck space to the world, with the angle snapped to the
     * nearest quarter turn.
     */
    public StructureTransform dockTransform() {
        // Math.round rounds halves up. For example, 100° → 90°, 135° → 180°, −135° → −90°.
        float snapped = Math.round(angle / 90f) * 90f;
        // The block containing the anchor's centre.
        BlockPos offset = BlockPos.containing(getAnchorVec().add(0.5, 0.5, 0.5));
        return new StructureTransform(offset, 0f, snapped, 0f);
    }

    @Override
    protected float getStalledAngle() {
        return angle;
    }

    @Override
    protected void handleStallInformation(double x, double y, double z, float angle) {
        // No stalling: the deck follows the whale.
    }

    /**
     * Clicks on the upper part of the deck by a player on the upper deck are
     * forwarded to the whale. A held block is placed on the deck unless the
     * clicked block has an interaction (crouching always places). Everything
     * else goes to Create's handling.
     */
    @Override
    public boolean handlePlayerInteraction(Player player, BlockPos localPos, Direction side, InteractionHand hand) {
        if (contraption != null
            && DeckGeometry.unrotate(localPos, deck().quarterTurns).getY() >= DeckGeometry.H
            && WhaleDeckUpperDeck.onUpperDeck(player, getY())) {
            if (!level().isClientSide) {
                HullbackEntity whale = findWhale();
                if (whale != null) {
                    // Hit point on the clicked face.
                    Vec3 hitLocal = Vec3.atCenterOf(localPos).add(
                        Vec3.atLowerCornerOf(side.getNormal()).scale(0.5));
                    WhaleDeckUpperDeck.forward(whale, player, hand, toGlobalVector(hitLocal, 1));
                }
            }
            // The click is consumed on both sides, even when no whale is found.
            return true;
        }
        ItemStack stack = player.getItemInHand(hand);
        boolean hasInteraction = contraption != null
            && contraption.getInteractors().containsKey(localPos);
        // An empty hand or a non-block item falls through to Create's handling.
        if (stack.getItem() instanceof BlockItem && (!hasInteraction || player.isShiftKeyDown())) {
            if (!level().isClientSide && player instanceof ServerPlayer sp) {
                WhaleDeckBuilding.place(this, sp, hand, stack, localPos, side);
            }
            return true;
        }
        return super.handlePlayerInteraction(player, localPos, side, hand);
    }

    @Override
    protected void writeAdditional(CompoundTag tag, HolderLookup.Provider registries, boolean spawnPacket) {
        super.writeAdditional(tag, registries, spawnPacket);
        // Without a stored UUID, the reloaded deck never finds a whale on the server.
        if (whaleUuid != null) tag.putUUID("PatWhale", whaleUuid);
        tag.putFloat("PatAngle", angle);
    }

    @Override
    protected void readAdditional(CompoundTag tag, boolean spawnPacket) {
        super.readAdditional(tag, spawnPacket);
        if (tag.hasUUID("PatWhale")) whaleUuid = tag.getUUID("PatWhale");
        // Both angles are equal after loading, so there is no interpolation from zero.
        angle = prevAngle = tag.getFloat("PatAngle");
    }
}
