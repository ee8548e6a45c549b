// Stand-in for net.minecraft.world.entity.LightningBolt: lives 2 ticks (thunder recorded as sounds); unless visual-only
// it strikes entities within 3 blocks.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> entityType, Level level) { super(entityType, level); }
    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void readAdditionalSaveData(CompoundTag compound) { }
    @Override protected void addAdditionalSaveData(CompoundTag compound) { }

    @Override
    public void tick() {
        super.tick();
        // The thunder pitch is fixed at 0.9 here, while vanilla picks it at random between 0.8 and
        // 1.0.
        if (life == 2) level().playSound(null, getX(), getY(), getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 10000.0F, 0.9F);
        // The bolt ends here with no repeat flashes and no fire, while vanilla may flash again
        // several times and sets fire around the strike.
        if (--life < 0) discard();
        else if (!visualOnly && level() instanceof ServerLevel serverLevel) {
            for (Entity e : level().getEntitiesOfClass(Entity.class, getBoundingBox().inflate(3.0), e -> e.isAlive() && e != this)) e.thunderHit(serverLevel, this);
        }
    }
}
