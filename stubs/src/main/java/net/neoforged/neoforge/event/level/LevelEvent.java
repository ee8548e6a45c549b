// Stand-in for NeoForge's LevelEvent: CreateSpawnPosition is posted when a new world picks its spawn (cancellable).
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.storage.ServerLevelData;
import net.neoforged.bus.api.*;

public abstract class LevelEvent extends Event {
    private final LevelAccessor level;

    public LevelEvent(LevelAccessor level) { this.level = level; }

    public LevelAccessor getLevel() { return level; }

    public static class CreateSpawnPosition extends LevelEvent implements ICancellableEvent {
        /**
         * settings is dropped; NeoForge has getSettings.
         */
        public CreateSpawnPosition(LevelAccessor level, ServerLevelData settings) { super(level); }
    }
}
