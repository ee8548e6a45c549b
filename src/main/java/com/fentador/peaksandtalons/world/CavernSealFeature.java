/*
 * Runs once per chunk during feature placement and hands that chunk's block range to every Orduk
 * cavern piece and coastal link piece the structure manager reports for the chunk. Cavern pieces
 * get sealMountain on the chunk box, then cleanup on a box widened by 16 blocks each way. Link
 * pieces get landscape, then drain, both on the chunk box. The result is true when at least one
 * piece was handled.
 */
package com.fentador.peaksandtalons.world;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Seals cavern pieces and landscapes coastal link pieces, one chunk at a time. */
public final class CavernSealFeature extends Feature<NoneFeatureConfiguration> {
    public CavernSealFeature() { super(NoneFeatureConfiguration.CODEC); }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        if (context.level() instanceof WorldGenRegion region) {
            ChunkPos cp = new ChunkPos(context.origin());
            StructureManager manager = region.getLevel().structureManager()
                .forWorldGenRegion(region);
            // The box covers the whole chunk column; getMaxBuildHeight is exclusive, hence the
            // minus one.
            BoundingBox box = new BoundingBox(cp.getMinBlockX(), region.getMinBuildHeight(),
                cp.getMinBlockZ(), cp.getMaxBlockX(), region.getMaxBuildHeight() - 1,
                cp.getMaxBlockZ());
            boolean placed = false;
            for (StructureStart start : manager.startsForStructure(
                    cp, s -> s instanceof OrdukCavernStructure)) {
                for (StructurePiece piece : start.getPieces()) {
                    if (piece instanceof OrdukCavernPiece cavern) {
                        cavern.sealMountain(region, box);
                        // Cleanup gets the chunk plus one chunk of margin on each horizontal side,
                        // a 48 by 48 column, while sealing stays within the chunk.
                        cavern.cleanup(region, new BoundingBox(
                            box.minX() - 16,
                            box.minY(), box.minZ() - 16,
                            box.maxX() + 16,
                            box.maxY(), box.maxZ() + 16));
                        placed = true;
                    }
                }
            }
            // A second pass handles coastal link starts for the same chunk, after all cavern
            // pieces are done.
            for (StructureStart start : manager.startsForStructure(
                    cp, s -> s instanceof CoastalLinkStructure)) {
                for (StructurePiece piece : start.getPieces()) {
                    if (piece instanceof CoastalLinkPiece link) {
                        link.landscape(region, box);
                        link.drain(region, box);
                        placed = true;
                    }
                }
            }
            // False tells the caller that nothing was placed here.
            return placed;
        }
        // Levels other than a WorldGenRegion are left untouched.
        return false;
    }
}
