/*
 * Registers dock sites as structures whose only piece is a one-block marker that changes no
 * blocks. The site is recorded in the chunk's structure data without building anything. Placement
 * comes entirely from OrdukSiteSelector.dockFor, and the start and the marker share one position.
 */
package com.fentador.peaksandtalons.world;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public final class OrdukDockStructure extends Structure {
    public static final MapCodec<OrdukDockStructure> CODEC = simpleCodec(OrdukDockStructure::new);
    public OrdukDockStructure(StructureSettings settings) { super(settings); }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // Chunks with no dock site from the selector produce no structure.
        return OrdukSiteSelector.dockFor(context.randomState(), context.chunkPos())
                .map(pos -> new GenerationStub(pos, builder -> builder.addPiece(new Marker(pos))));
    }

    @Override public StructureType<?> type() { return CavernWorldgen.DOCK_TYPE; }

    /** An empty single-block piece that marks a dock site. */
    public static final class Marker extends StructurePiece {
        /**
         * The bounding box is the single block at pos.
         */
        public Marker(BlockPos pos) { super(CavernWorldgen.DOCK_PIECE, 0, new BoundingBox(pos)); }
        /**
         * Loading constructor: the base reads the stored box, and nothing else is saved, matching
         * the empty addAdditionalSaveData.
         */
        public Marker(CompoundTag tag) { super(CavernWorldgen.DOCK_PIECE, tag); }
        @Override protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {}
        /**
         * Nothing is placed, so the marker never alters the world.
         */
        @Override public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunk, BlockPos pivot) {}
    }
}
