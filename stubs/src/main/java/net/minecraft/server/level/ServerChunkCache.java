// Stand-in for Minecraft's ServerChunkCache: the level's generator, RandomState and region tickets.
package net.minecraft.server.level;

import java.util.*;
import java.util.concurrent.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.*;

public class ServerChunkCache extends ChunkSource {
    public record Ticket(TicketType<?> type, ChunkPos pos, int distance, Object value) {}

    public final ServerLevel level;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private ChunkGeneratorStructureState structureState;
    public final List<Ticket> tickets = new CopyOnWriteArrayList<>();

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, RandomState randomState) { this.level = level; this.generator = generator; this.randomState = randomState; }
    public ChunkGenerator getGenerator() { return generator; }
    public RandomState randomState() { return randomState; }
    /**
     * Goes through the level, which generates the chunk here if needed. Minecraft returns null for
     * a chunk that is not yet fully loaded.
     */
    @Override public LevelChunk getChunkNow(int chunkX, int chunkZ) { return level.getChunk(chunkX, chunkZ); }
    /**
     * Tickets are only recorded in the list and load no chunks, unlike Minecraft.
     */
    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) { tickets.add(new Ticket(type, pos, distance, value)); }
    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) { tickets.remove(new Ticket(type, pos, distance, value)); }

    public synchronized ChunkGeneratorStructureState getGeneratorState() {
        if (structureState == null) structureState = ChunkGeneratorStructureState.createForNormal(randomState, level.getSeed(), generator.getBiomeSource(), level.registryAccess());
        return structureState;
    }
}
