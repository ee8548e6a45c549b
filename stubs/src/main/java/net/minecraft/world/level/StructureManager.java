// Stand-in for Minecraft's StructureManager: structure starts by the chunks they cover (shared with region views).
package net.minecraft.world.level;

import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.server.level.*;
import net.minecraft.tags.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.structure.*;

public class StructureManager {
    private final LevelAccessor level;
    private final Map<Long, Set<StructureStart>> references;

    public StructureManager(ServerLevel level) { this(level, new ConcurrentHashMap<>()); }
    private StructureManager(LevelAccessor level, Map<Long, Set<StructureStart>> references) { this.level = level; this.references = references; }
    public StructureManager forWorldGenRegion(WorldGenRegion region) { return new StructureManager(region, references); }
    public RegistryAccess registryAccess() { return level.registryAccess(); }

    /**
     * Ignores sectionPos and structureAccess: a valid start is filed under every chunk its box
     * covers, whereas vanilla stores it on one chunk and adds references separately.
     */
    public void setStartForStructure(SectionPos sectionPos, Structure structure, StructureStart start, StructureAccess structureAccess) {
        if (!start.isValid()) return;
        BoundingBox box = start.getBoundingBox();
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++)
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) references.computeIfAbsent(ChunkPos.asLong(cx, cz), k -> new CopyOnWriteArraySet<>()).add(start);
    }

    public List<StructureStart> startsForStructure(ChunkPos chunkPos, Predicate<Structure> predicate) {
        return references.getOrDefault(chunkPos.toLong(), Set.of()).stream().filter(s -> predicate.test(s.getStructure())).toList();
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<Structure> tag) { return getStructureWithPieceAt(pos, s -> s.is(tag)); }

    public StructureStart getStructureWithPieceAt(BlockPos pos, Predicate<Holder<Structure>> predicate) {
        Registry<Structure> registry = registryAccess().registryOrThrow(Registries.STRUCTURE);
        return startsForStructure(new ChunkPos(pos), s -> predicate.test(registry.wrapAsHolder(s))).stream().filter(s -> structureHasPieceAt(pos, s)).findFirst().orElse(StructureStart.INVALID_START);
    }

    public boolean structureHasPieceAt(BlockPos pos, StructureStart start) { return start.getPieces().stream().anyMatch(p -> p.getBoundingBox().isInside(pos)); }
}
