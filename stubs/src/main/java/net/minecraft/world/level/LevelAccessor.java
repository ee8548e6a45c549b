// Stand-in for Minecraft's LevelAccessor: a level as world generation and entities see it.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.server.*;
import net.minecraft.sounds.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;

public interface LevelAccessor extends CommonLevelAccessor {
    Difficulty getDifficulty();
    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);
    MinecraftServer getServer();
    void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    void levelEvent(Player player, int type, BlockPos pos, int data);
    default void levelEvent(int type, BlockPos pos, int data) { levelEvent(null, type, pos, data); }
}
