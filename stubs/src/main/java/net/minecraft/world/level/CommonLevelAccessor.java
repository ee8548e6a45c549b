// Stand-in for Minecraft's CommonLevelAccessor: entity queries plus level reads and writes.
package net.minecraft.world.level;

public interface CommonLevelAccessor extends EntityGetter, LevelReader, LevelWriter {
}
