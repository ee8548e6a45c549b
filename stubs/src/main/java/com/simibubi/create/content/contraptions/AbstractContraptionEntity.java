// Stand-in for Create 6's AbstractContraptionEntity: an entity carrying a Contraption (ticking, local/global vectors, disassembly, NBT).
package com.simibubi.create.content.contraptions;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.tuple.MutablePair;

public abstract class AbstractContraptionEntity extends Entity {
    private static final EntityDataAccessor<Boolean> STALLED =
            SynchedEntityData.defineId(AbstractContraptionEntity.class, EntityDataSerializers.BOOLEAN);

    protected Contraption contraption;
    protected boolean initialized;

    public AbstractContraptionEntity(EntityType<?> entityTypeIn, Level worldIn) {
        super(entityTypeIn, worldIn);
    }

    /** Create's builder hook for contraption entity types (no extra settings needed here). */
    public static <T extends Entity> EntityType.Builder<T> build(EntityType.Builder<T> builder) {
        return builder;
    }

    protected void setContraption(Contraption contraption) {
        this.contraption = contraption;
        if (contraption == null) return;
        contraption.onEntityCreated(this);
        setPos(getX(), getY(), getZ());
    }

    public Contraption getContraption() {
        return contraption;
    }

    public boolean isStalled() {
        return entityData.get(STALLED);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(STALLED, false);
    }

    @Override
    public final void tick() {
        if (contraption == null) {
            discard();
            return;
        }
        if (!initialized) initialized = true;
        contraption.onEntityTick(level());
        tickContraption();
        super.tick();
    }

    protected abstract void tickContraption();

    /** Moves every actor with its block and runs its MovementBehaviour. */
    public void tickActors() {
        if (!level().isClientSide) contraption.stalled = false;
        for (MutablePair<StructureBlockInfo, MovementContext> pair : contraption.getActors()) {
            MovementContext context = pair.right;
            StructureBlockInfo blockInfo = pair.left;
            MovementBehaviour actor = MovementBehaviour.REGISTRY.get(blockInfo.state());
            if (actor == null || context == null) continue;
            Vec3 actorPosition = toGlobalVector(VecHelper.getCenterOf(blockInfo.pos())
                    .add(actor.getActiveAreaOffset(context)), 1);
            Vec3 previousPosition = context.position;
            BlockPos gridPosition = BlockPos.containing(actorPosition);
            boolean newPosVisited = !context.stall && (context.firstMovement || previousPosition == null
                    || !BlockPos.containing(previousPosition).equals(gridPosition));
            context.rotation = v -> applyRotation(v, 1);
            context.motion = previousPosition == null ? Vec3.ZERO : actorPosition.subtract(previousPosition);
            context.position = actorPosition;
            if (!actor.isActive(context)) continue;
            if (newPosVisited) {
                actor.visitNewPosition(context, gridPosition);
                if (!isAlive()) break;
                context.firstMovement = false;
            }
            actor.tick(context);
            if (!isAlive()) break;
            contraption.stalled |= context.stall;
        }
        if (!level().isClientSide) entityData.set(STALLED, contraption.stalled);
    }

    /** Clicks on a contraption block: its MovingInteractionBehaviour handles them, if it has one. */
    public boolean handlePlayerInteraction(Player player, BlockPos localPos, Direction side, InteractionHand interactionHand) {
        MovingInteractionBehaviour behaviour = contraption == null ? null : contraption.getInteractors().get(localPos);
        return behaviour != null && behaviour.handlePlayerInteraction(player, interactionHand, localPos, this);
    }

    public Vec3 getAnchorVec() {
        return position();
    }

    public Vec3 toGlobalVector(Vec3 localVec, float partialTicks) {
        Vec3 rotationOffset = VecHelper.getCenterOf(BlockPos.ZERO);
        localVec = localVec.subtract(rotationOffset);
        localVec = applyRotation(localVec, partialTicks);
        return localVec.add(rotationOffset).add(getAnchorVec());
    }

    public Vec3 toLocalVector(Vec3 globalVec, float partialTicks) {
        Vec3 rotationOffset = VecHelper.getCenterOf(BlockPos.ZERO);
        globalVec = globalVec.subtract(getAnchorVec()).subtract(rotationOffset);
        globalVec = reverseRotation(globalVec, partialTicks);
        return globalVec.add(rotationOffset);
    }

    @Override
    public void setPos(double x, double y, double z) {
        super.setPos(x, y, z);
        if (contraption == null || contraption.bounds == null) return;
        setBoundingBox(contraption.bounds.move(getAnchorVec()));
    }

    protected abstract StructureTransform makeStructureTransform();

    /** Puts the blocks back into the world through makeStructureTransform() and removes the entity. */
    public void disassemble() {
        if (!isAlive() || contraption == null) return;
        StructureTransform transform = makeStructureTransform();
        contraption.stop(level());
        contraption.addBlocksToWorld(level(), transform);
        discard();
    }

    public abstract Vec3 applyRotation(Vec3 localPos, float partialTicks);

    public abstract Vec3 reverseRotation(Vec3 localPos, float partialTicks);

    protected abstract float getStalledAngle();

    protected abstract void handleStallInformation(double x, double y, double z, float angle);

    public abstract ContraptionRotationState getRotationState();

    public abstract void applyLocalTransforms(PoseStack matrixStack, float partialTicks);

    protected void readAdditional(CompoundTag compound, boolean spawnPacket) {
        if (compound.isEmpty()) return;
        initialized = compound.getBoolean("Initialized");
        if (compound.contains("Contraption")) {
            contraption = Contraption.fromNBT(level(), compound.getCompound("Contraption"), spawnPacket);
            contraption.entity = this;
            setPos(getX(), getY(), getZ());
        }
    }

    protected void writeAdditional(CompoundTag compound, HolderLookup.Provider registries, boolean spawnPacket) {
        if (contraption != null) compound.put("Contraption", contraption.writeNBT(registries, spawnPacket));
        compound.putBoolean("Stalled", isStalled());
        compound.putBoolean("Initialized", initialized);
    }

    @Override
    protected final void addAdditionalSaveData(CompoundTag compound) {
        writeAdditional(compound, registryAccess(), false);
    }

    @Override
    protected final void readAdditionalSaveData(CompoundTag compound) {
        readAdditional(compound, false);
    }

    public static class ContraptionRotationState {
        public static final ContraptionRotationState NONE = new ContraptionRotationState();

        public float xRotation = 0;
        public float yRotation = 0;
        public float zRotation = 0;
        public float secondYRotation = 0;

        public boolean hasVerticalRotation() {
            return xRotation != 0 || zRotation != 0;
        }

        public float getYawOffset() {
            return secondYRotation;
        }
    }
}
