// Stand-in for Minecraft's WorldGenLevel: the level handed to features and structure pieces.
package net.minecraft.world.level;

import java.util.function.*;
import net.minecraft.core.*;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
    default boolean ensureCanWrite(BlockPos pos) { return true; }
    default void setCurrentlyGenerating(Supplier<String> currentlyGenerating) {}
}
