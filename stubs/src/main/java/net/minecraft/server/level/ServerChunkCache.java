// Stand-in for Minecraft's ServerChunkCache: the server level's chunks, generator, RandomState (one per level) and region tickets.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache extends ChunkSource {
    /** A region ticket currently held (recorded; every chunk is available anyway). */
    public record Ticket(TicketType<?> type, ChunkPos pos, int distance, Object value) {
    }

    public final ServerLevel level;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private ChunkGeneratorStructureState structureState;
    public final List<Ticket> tickets = new ArrayList<>();

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, RandomState randomState) {
        this.level = level;
        this.generator = generator;
        this.randomState = randomState;
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    public RandomState randomState() {
        return randomState;
    }

    public synchronized ChunkGeneratorStructureState getGeneratorState() {
        if (structureState == null) structureState = ChunkGeneratorStructureState.createForNormal(randomState, level.getSeed(), generator.getBiomeSource(), level.registryAccess());
        return structureState;
    }

    public ServerLevel getLevel() {
        return level;
    }

    @Override
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return level.getChunk(chunkX, chunkZ);
    }

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        synchronized (tickets) {
            tickets.add(new Ticket(type, pos, distance, value));
        }
    }

    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        synchronized (tickets) {
            tickets.remove(new Ticket(type, pos, distance, value));
        }
    }
}
