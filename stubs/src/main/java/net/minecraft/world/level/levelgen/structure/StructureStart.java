// Stand-in for Minecraft's StructureStart: the pieces a structure started in one chunk, placed chunk by chunk; saved as NBT.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public final class StructureStart {
    public static final String INVALID_START_ID = "INVALID";
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));
    private final Structure structure;
    private final PiecesContainer pieceContainer;
    private final ChunkPos chunkPos;
    private int references;
    private BoundingBox cachedBoundingBox;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieceContainer) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.references = references;
        this.pieceContainer = pieceContainer;
    }

    public static StructureStart loadStaticStart(StructurePieceSerializationContext context, CompoundTag tag, long seed) {
        String id = tag.getString("id");
        if (INVALID_START_ID.equals(id)) return INVALID_START;
        Structure structure = context.registryAccess().registryOrThrow(Registries.STRUCTURE).get(ResourceLocation.parse(id));
        if (structure == null) return null;
        ChunkPos chunkPos = new ChunkPos(tag.getInt("ChunkX"), tag.getInt("ChunkZ"));
        PiecesContainer pieces = PiecesContainer.load(tag.getList("Children", Tag.TAG_COMPOUND), context);
        return new StructureStart(structure, chunkPos, tag.getInt("references"), pieces);
    }

    public BoundingBox getBoundingBox() {
        if (cachedBoundingBox == null) cachedBoundingBox = structure.adjustBoundingBox(pieceContainer.calculateBoundingBox());
        return cachedBoundingBox;
    }

    /** Post-processes every piece whose box meets the chunk box, pivoting on the first piece's bottom centre. */
    public void placeInChunk(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunkPos) {
        List<StructurePiece> pieces = pieceContainer.pieces();
        if (pieces.isEmpty()) return;
        BoundingBox first = pieces.get(0).boundingBox;
        BlockPos center = first.getCenter();
        BlockPos pivot = new BlockPos(center.getX(), first.minY(), center.getZ());
        for (StructurePiece piece : pieces) {
            if (piece.getBoundingBox().intersects(box)) piece.postProcess(level, structureManager, generator, random, box, chunkPos, pivot);
        }
        structure.afterPlace(level, structureManager, generator, random, box, chunkPos, pieceContainer);
    }

    public CompoundTag createTag(StructurePieceSerializationContext context, ChunkPos chunkPos) {
        CompoundTag tag = new CompoundTag();
        if (!isValid()) {
            tag.putString("id", INVALID_START_ID);
            return tag;
        }
        tag.putString("id", context.registryAccess().registryOrThrow(Registries.STRUCTURE).getKey(structure).toString());
        tag.putInt("ChunkX", chunkPos.x);
        tag.putInt("ChunkZ", chunkPos.z);
        tag.putInt("references", references);
        tag.put("Children", pieceContainer.save(context));
        return tag;
    }

    public boolean isValid() {
        return !pieceContainer.isEmpty();
    }

    public ChunkPos getChunkPos() {
        return chunkPos;
    }

    public boolean canBeReferenced() {
        return references < 1;
    }

    public void addReference() {
        references++;
    }

    public int getReferences() {
        return references;
    }

    public Structure getStructure() {
        return structure;
    }

    public List<StructurePiece> getPieces() {
        return pieceContainer.pieces();
    }
}
