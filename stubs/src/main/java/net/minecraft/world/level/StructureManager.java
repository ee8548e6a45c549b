// Stand-in for Minecraft's StructureManager: structure starts per chunk plus, for every chunk a start's box covers,
// a reference to it; queries by chunk, position, structure, tag or predicate.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.chunk.StructureAccess;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final LevelAccessor level;
    private final Storage storage;

    /** Starts by chunk, and the starts each chunk references (shared by the level and its world-gen views). */
    private static final class Storage {
        final Map<Long, Map<Structure, StructureStart>> starts = new LinkedHashMap<>();
        final Map<Long, Set<StructureStart>> references = new LinkedHashMap<>();
    }

    public StructureManager(ServerLevel level) {
        this(level, new Storage());
    }

    private StructureManager(LevelAccessor level, Storage storage) {
        this.level = level;
        this.storage = storage;
    }

    public StructureManager forWorldGenRegion(WorldGenRegion region) {
        return new StructureManager(region, storage);
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public StructureStart getStartForStructure(SectionPos sectionPos, Structure structure, StructureAccess structureAccess) {
        synchronized (storage) {
            Map<Structure, StructureStart> map = storage.starts.get(structureAccess.getPos().toLong());
            return map == null ? null : map.get(structure);
        }
    }

    /** Records the start in its chunk and a reference in every chunk its bounding box covers. */
    public void setStartForStructure(SectionPos sectionPos, Structure structure, StructureStart start, StructureAccess structureAccess) {
        synchronized (storage) {
            storage.starts.computeIfAbsent(structureAccess.getPos().toLong(), k -> new LinkedHashMap<>()).put(structure, start);
            if (!start.isValid()) return;
            BoundingBox box = start.getBoundingBox();
            for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++)
                for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++)
                    storage.references.computeIfAbsent(ChunkPos.asLong(cx, cz), k -> new LinkedHashSet<>()).add(start);
        }
    }

    /** The valid starts referenced by (covering) the chunk whose structure matches. */
    public List<StructureStart> startsForStructure(ChunkPos chunkPos, Predicate<Structure> predicate) {
        synchronized (storage) {
            List<StructureStart> out = new ArrayList<>();
            for (StructureStart start : storage.references.getOrDefault(chunkPos.toLong(), Collections.emptySet())) {
                if (start.isValid() && predicate.test(start.getStructure())) out.add(start);
            }
            return out;
        }
    }

    public List<StructureStart> startsForStructure(SectionPos sectionPos, Structure structure) {
        return startsForStructure(new ChunkPos(sectionPos.getX(), sectionPos.getZ()), s -> s == structure);
    }

    public boolean hasAnyStructureAt(BlockPos pos) {
        return !startsForStructure(new ChunkPos(pos), s -> true).isEmpty();
    }

    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        for (StructureStart start : startsForStructure(new ChunkPos(pos), s -> s == structure)) {
            if (start.getBoundingBox().isInside(pos)) return start;
        }
        return StructureStart.INVALID_START;
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, Structure structure) {
        return getStructureWithPieceAt(pos, s -> s.value() == structure);
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<Structure> tag) {
        return getStructureWithPieceAt(pos, s -> s.is(tag));
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, HolderSet<Structure> structures) {
        return getStructureWithPieceAt(pos, structures::contains);
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, Predicate<Holder<Structure>> predicate) {
        Registry<Structure> registry = registryAccess().registryOrThrow(Registries.STRUCTURE);
        for (StructureStart start : startsForStructure(new ChunkPos(pos), s -> predicate.test(registry.wrapAsHolder(s)))) {
            if (structureHasPieceAt(pos, start)) return start;
        }
        return StructureStart.INVALID_START;
    }

    public boolean structureHasPieceAt(BlockPos pos, StructureStart start) {
        for (StructurePiece piece : start.getPieces()) {
            if (piece.getBoundingBox().isInside(pos)) return true;
        }
        return false;
    }
}
