// Stand-in for net.minecraft.world.entity.TamableAnimal: tame flag and owner UUID (synched data, as vanilla) and owner lookup.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.*;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    protected static final EntityDataAccessor<Byte> DATA_FLAGS_ID = SynchedEntityData.defineId(TamableAnimal.class, EntityDataSerializers.BYTE);
    protected static final EntityDataAccessor<Optional<UUID>> DATA_OWNERUUID_ID = SynchedEntityData.defineId(TamableAnimal.class, EntityDataSerializers.OPTIONAL_UUID);

    protected TamableAnimal(EntityType<? extends TamableAnimal> entityType, Level level) { super(entityType, level); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_FLAGS_ID, (byte) 0).define(DATA_OWNERUUID_ID, Optional.empty());
    }

    public boolean isTame() { return (entityData.get(DATA_FLAGS_ID) & 4) != 0; }
    /**
     * The second argument is ignored here, while vanilla applies the taming side effects when it
     * is true.
     */
    public void setTame(boolean tame, boolean applyTamingSideEffects) { entityData.set(DATA_FLAGS_ID, (byte) (tame ? entityData.get(DATA_FLAGS_ID) | 4 : entityData.get(DATA_FLAGS_ID) & -5)); }
    public UUID getOwnerUUID() { return entityData.get(DATA_OWNERUUID_ID).orElse(null); }
    public void setOwnerUUID(UUID uuid) { entityData.set(DATA_OWNERUUID_ID, Optional.ofNullable(uuid)); }
    public LivingEntity getOwner() { UUID id = getOwnerUUID(); return id == null ? null : level().getPlayerByUUID(id); }
    /**
     * Matches by UUID, so an owner that is not loaded in the level still counts; vanilla compares
     * the entity with getOwner().
     */
    public boolean isOwnedBy(LivingEntity entity) { return entity.getUUID().equals(getOwnerUUID()); }
    @Override public boolean canAttack(LivingEntity target) { return !isOwnedBy(target) && super.canAttack(target); }

    public void tame(Player player) {
        setTame(true, true);
        setOwnerUUID(player.getUUID());
    }

    @Override
    public boolean isAlliedTo(Entity entity) {
        LivingEntity owner = isTame() ? getOwner() : null;
        return owner != null && (entity == owner || owner.isAlliedTo(entity)) || super.isAlliedTo(entity);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        if (getOwnerUUID() != null) compound.putUUID("Owner", getOwnerUUID());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // Without an Owner UUID this clears both owner and tame, and no Sitting key is read or
        // written; vanilla leaves them unchanged and restores sitting.
        setOwnerUUID(compound.hasUUID("Owner") ? compound.getUUID("Owner") : null);
        setTame(getOwnerUUID() != null, false);
    }
}
