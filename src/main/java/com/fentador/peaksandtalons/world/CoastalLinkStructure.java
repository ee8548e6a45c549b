/*
 * Starts a coastal link in a chunk only when LinkedCoastalPlanner returns a route and
 * CoastalLinkPiece.touches accepts this chunk for it. It then builds one CoastalLinkPiece bound to
 * the current chunk and the level's build height range. The piece is anchored at the chunk centre,
 * two blocks above the route's sea level.
 */
package com.fentador.peaksandtalons.world;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** Coast-start trigger placing the chunk-local piece of a planned linked route. */
public final class CoastalLinkStructure extends Structure {
    /**
     * The codec carries only the shared structure settings.
     */
    public static final MapCodec<CoastalLinkStructure> CODEC =
        simpleCodec(CoastalLinkStructure::new);

    public CoastalLinkStructure(StructureSettings settings) { super(settings); }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        Optional<LinkedCoastalRoute> plan = LinkedCoastalPlanner.plan(context);
        if (plan.isEmpty()) return Optional.empty();
        LinkedCoastalRoute route = plan.get();
        // Chunks for which touches is false generate nothing.
        if (!CoastalLinkPiece.touches(route, context.chunkPos().x, context.chunkPos().z)) {
            return Optional.empty();
        }
        return Optional.of(new GenerationStub(
            new BlockPos(context.chunkPos().getMiddleBlockX(), route.sea() + 2,
                context.chunkPos().getMiddleBlockZ()),
            builder -> builder.addPiece(new CoastalLinkPiece(route, context.chunkPos(),
                context.heightAccessor().getMinBuildHeight(),
                context.heightAccessor().getMaxBuildHeight()))));
    }

    /**
     * This returns the instance CavernWorldgen registers under coastal_link.
     */
    @Override public StructureType<?> type() { return CavernWorldgen.LINK_TYPE; }
}
