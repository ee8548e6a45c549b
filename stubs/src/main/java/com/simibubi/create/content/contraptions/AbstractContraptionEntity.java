// Stand-in for Create 6's AbstractContraptionEntity: an entity carrying a Contraption (ticking, local/global vectors, disassembly, NBT).
// A click on it is ray traced to a block and handled as Create's interaction packet; the local client gets a copy (spawn data).
package com.simibubi.create.content.contraptions;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractContraptionEntity extends Entity {
    protected Contraption contraption;

    public AbstractContraptionEntity(EntityType<?> entityTypeIn, Level worldIn) { super(entityTypeIn, worldIn); }
    public static <T extends Entity> EntityType.Builder<T> build(EntityType.Builder<T> builder) { return builder; }

    protected void setContraption(Contraption contraption) {
        this.contraption = contraption;
        contraption.entity = this;
        setPos(getX(), getY(), getZ());
    }

    public Contraption getContraption() { return contraption; }

    /**
     * Defines no synced data; Create registers its stalled flag here.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override public final void tick() {
        if (contraption == null) {
            discard();
            return;
        }
        tickContraption();
        super.tick();
    }

    protected abstract void tickContraption();

    public void tickActors() {
        contraption.stalled = false;
        for (var pair : contraption.actors) {
            MovementContext ctx = pair.right;
            MovementBehaviour actor = MovementBehaviour.REGISTRY.get(pair.left.state());
            if (actor == null) continue;
            Vec3 pos = toGlobalVector(VecHelper.getCenterOf(pair.left.pos()), 1);
            ctx.motion = ctx.position == null ? Vec3.ZERO : pos.subtract(ctx.position);
            ctx.position = pos;
            ctx.rotation = v -> applyRotation(v, 1);
            // Only tick is called; Create also calls visitNewPosition when the actor reaches a new
            // block.
            if (actor.isActive(ctx)) actor.tick(ctx);
            contraption.stalled |= ctx.stall;
        }
    }

    public boolean handlePlayerInteraction(Player player, BlockPos localPos, Direction side, InteractionHand interactionHand) {
        // Only interactors are consulted; Create's version also seats the player on a seat
        // position and opens mounted storage.
        MovingInteractionBehaviour behaviour = contraption == null ? null : contraption.getInteractors().get(localPos);
        return behaviour != null && behaviour.handlePlayerInteraction(player, interactionHand, localPos, this);
    }

    @Override public InteractionResult interactAt(Player player, Vec3 vec, InteractionHand hand) {
        var ray = ContraptionHandlerClient.getRayInputs(player);
        var hit = contraption == null ? null : ContraptionHandlerClient.rayTraceContraption(ray.getFirst(), ray.getSecond(), this);
        return hit != null && handlePlayerInteraction(player, hit.getBlockPos(), hit.getDirection(), hand) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    @Override public void startSeenByPlayer(ServerPlayer player) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.level == null || mc.player == null || !mc.player.getUUID().equals(player.getUUID())) return;
        Entity copy = getType().create(mc.level);
        copy.load(saveWithoutId(new CompoundTag()));
        copy.setId(getId());
        mc.level.addEntity(copy);
    }

    @Override public void stopSeenByPlayer(ServerPlayer player) {
        Entity copy = Minecraft.getInstance() == null || Minecraft.getInstance().level == null ? null : Minecraft.getInstance().level.getEntity(getId());
        if (copy != null && copy != this) copy.discard();
    }

    public Vec3 getAnchorVec() { return position(); }

    public Vec3 toGlobalVector(Vec3 localVec, float partialTicks) {
        return applyRotation(localVec.subtract(VecHelper.CENTER_OF_ORIGIN), partialTicks).add(VecHelper.CENTER_OF_ORIGIN).add(getAnchorVec());
    }

    public Vec3 toLocalVector(Vec3 globalVec, float partialTicks) {
        return reverseRotation(globalVec.subtract(getAnchorVec()).subtract(VecHelper.CENTER_OF_ORIGIN), partialTicks).add(VecHelper.CENTER_OF_ORIGIN);
    }

    @Override public void setPos(double x, double y, double z) {
        super.setPos(x, y, z);
        if (contraption != null && contraption.bounds != null) setBoundingBox(contraption.bounds.move(getAnchorVec()));
    }

    protected abstract StructureTransform makeStructureTransform();

    /**
     * Create also puts passengers back into the world here; this stub does not.
     */
    public void disassemble() {
        if (!isAlive()) return;
        contraption.stop(level());
        contraption.addBlocksToWorld(level(), makeStructureTransform());
        discard();
    }

    public abstract Vec3 applyRotation(Vec3 localPos, float partialTicks);
    public abstract Vec3 reverseRotation(Vec3 localPos, float partialTicks);
    protected abstract float getStalledAngle();
    protected abstract void handleStallInformation(double x, double y, double z, float angle);
    public abstract ContraptionRotationState getRotationState();
    public abstract void applyLocalTransforms(PoseStack matrixStack, float partialTicks);

    protected void readAdditional(CompoundTag compound, boolean spawnPacket) {
        CompoundTag c = compound.getCompound("Contraption");
        if (c.isEmpty()) return;
        setContraption(CreateBuiltInRegistries.CONTRAPTION_TYPE.get(ResourceLocation.parse(c.getString("Type"))).factory().get());
        contraption.readNBT(level(), c, spawnPacket);
        setPos(getX(), getY(), getZ());
    }

    protected void writeAdditional(CompoundTag compound, HolderLookup.Provider registries, boolean spawnPacket) {
        if (contraption != null) compound.put("Contraption", contraption.writeNBT(registries, spawnPacket));
    }

    @Override protected final void addAdditionalSaveData(CompoundTag compound) { writeAdditional(compound, registryAccess(), false); }

    @Override protected final void readAdditionalSaveData(CompoundTag compound) { readAdditional(compound, false); }

    public static class ContraptionRotationState {
        public float yRotation;
    }
}
