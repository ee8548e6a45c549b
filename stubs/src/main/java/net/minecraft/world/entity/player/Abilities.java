// Stand-in for net.minecraft.world.entity.player.Abilities: the player's abilities flags.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;

    /**
     * Unlike vanilla, mayBuild and the fly and walk speeds are neither saved nor loaded.
     */
    public void addSaveData(CompoundTag compound) {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("invulnerable", invulnerable);
        tag.putBoolean("flying", flying);
        tag.putBoolean("mayfly", mayfly);
        tag.putBoolean("instabuild", instabuild);
        compound.put("abilities", tag);
    }

    public void loadSaveData(CompoundTag compound) {
        CompoundTag tag = compound.getCompound("abilities");
        invulnerable = tag.getBoolean("invulnerable");
        flying = tag.getBoolean("flying");
        mayfly = tag.getBoolean("mayfly");
        instabuild = tag.getBoolean("instabuild");
    }
}
