/*
 * Vetoes vanilla lake placement when the lake's carving envelope would overlap an Orduk cavern
 * piece, and otherwise defers to LakeFeature. It builds a 16 by 8 by 16 box from the origin and
 * walks every chunk that box covers. For each chunk present in the region it asks the structure
 * manager for cavern starts and tests each cavern piece's bounding box against the envelope.
 * Placement outside a WorldGenRegion skips the check.
 */
package com.fentador.peaksandtalons.world;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.LakeFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Applies the vanilla lake carving, unless the envelope overlaps an Orduk cavern piece. */
public final class CavernLakeFeature extends LakeFeature {
    public CavernLakeFeature() { super(Configuration.CODEC); }

    @Override
    public boolean place(FeaturePlaceContext<Configuration> context) {
        if (context.level() instanceof WorldGenRegion region) {
            BlockPos p = context.origin();
            // The box spans x and z from the origin to origin + 15 and y from 4 below to 3 above,
            // so it can reach into a second chunk on each horizontal axis when the origin is not
            // chunk-aligned.
            BoundingBox lake = new BoundingBox(
                p.getX(), p.getY() - 4, p.getZ(), p.getX() + 15, p.getY() + 3, p.getZ() + 15);
            StructureManager manager = region.getLevel().structureManager().forWorldGenRegion(region);
            // Shifting right by 4 turns block coordinates into chunk coordinates, rounding toward
            // negative infinity for negative values.
            for (int cx = lake.minX() >> 4; cx <= lake.maxX() >> 4; cx++) {
                for (int cz = lake.minZ() >> 4; cz <= lake.maxZ() >> 4; cz++) {
                    // Chunks outside the region are skipped rather than queried.
                    if (!region.hasChunk(cx, cz)) continue;
                    for (StructureStart start : manager.startsForStructure(
                            new ChunkPos(cx, cz), s -> s instanceof OrdukCavernStructure)) {
                        for (StructurePiece piece
                                : start.getPieces()) {
                            if (piece instanceof OrdukCavernPiece
                                    && piece.getBoundingBox().intersects(lake)) {
                                // Logging happens only when the JVM system property
                                // pat.linkedLakeTrace is true.
                                if (Boolean.getBoolean("pat.linkedLakeTrace")) {
                                    System.out.println("[CAVERN-LAKE] reject origin=" + p
                                        + " envelope=" + lake + " owner=" + start.getChunkPos());
                                }
                                // Returning false reports the lake as not placed.
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return super.place(context);
    }
}
