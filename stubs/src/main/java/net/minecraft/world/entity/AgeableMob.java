// Stand-in for net.minecraft.world.entity.AgeableMob: age (negative = baby) and the group spawn data for babies.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class AgeableMob extends PathfinderMob {
    protected int age;

    protected AgeableMob(EntityType<? extends AgeableMob> entityType, Level level) { super(entityType, level); }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnGroupData) {
        if (spawnGroupData == null) spawnGroupData = new AgeableMobGroupData(true);
        AgeableMobGroupData data = (AgeableMobGroupData) spawnGroupData;
        // The chance is fixed at 0.05 here; Minecraft reads it from the group data, which can hold
        // another value.
        if (data.shouldSpawnBaby && data.groupSize > 0 && random.nextFloat() <= 0.05F) setAge(-24000);
        data.groupSize++;
        return super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
    }

    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent);
    public int getAge() { return age; }
    /**
     * Minecraft also updates the baby flag and calls ageBoundaryReached when age crosses zero.
     */
    public void setAge(int age) { this.age = age; }
    public void ageUp(int amount) { setAge(Math.min(0, age + amount * 20)); }
    @Override public boolean isBaby() { return age < 0; }

    @Override
    public void aiStep() {
        super.aiStep();
        if (isAlive() && age != 0) setAge(age - Integer.signum(age));
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putInt("Age", age);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        setAge(compound.getInt("Age"));
    }

    public static class AgeableMobGroupData implements SpawnGroupData {
        private int groupSize;
        private final boolean shouldSpawnBaby;

        public AgeableMobGroupData(boolean shouldSpawnBaby) { this.shouldSpawnBaby = shouldSpawnBaby; }
        public int getGroupSize() { return groupSize; }
    }
}
