/*
 * Picks where an Orduk cavern starts for a chunk. A planned coastal route yields a reinforced,
 * route-linked hall. Without one, a fallback site yields a plain hall. Both pieces span the
 * level's full build height.
 */
package com.fentador.peaksandtalons.world;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public final class OrdukCavernStructure extends Structure {
    public static final MapCodec<OrdukCavernStructure> CODEC = simpleCodec(OrdukCavernStructure::new);
    public OrdukCavernStructure(StructureSettings settings) { super(settings); }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        Optional<LinkedCoastalRoute> selected = LinkedCoastalPlanner.plan(context);
        if (selected.isEmpty()) {
            // No coastal route here; fall back to a standalone mountain hall if the site selector offers one.
            Optional<BlockPos> fallback = OrdukSiteSelector.fallbackFor(context.randomState(), context.chunkPos());
            if (fallback.isEmpty()) return Optional.empty();
            BlockPos origin = fallback.get();
            // The start is 24 east, 2 up and 25 south of the origin, the same mouth offset the
            // routed branch rotates; the approach deck ends one block above the origin.
            return Optional.of(new GenerationStub(origin.offset(24, 2, 25), builder -> builder.addPiece(new OrdukCavernPiece(context.structureTemplateManager(), origin, origin.getY()+1,
                    context.heightAccessor().getMinBuildHeight(), context.heightAccessor().getMaxBuildHeight()))));
        }

        LinkedCoastalRoute route = selected.get();
        // Only the chunk containing the rotated podium point returns a start; every other chunk
        // gets empty, so each route's hall is started from a single chunk.
        int[] offset = LinkedCoastalRoute.rotate(OrdukSiteSelector.PODIUM_X, OrdukSiteSelector.PODIUM_Z, route.mountainRotation());
        int ownerX = LinkedCoastalRoute.ownerChunk(route.mountainX() + offset[0]);
        int ownerZ = LinkedCoastalRoute.ownerChunk(route.mountainZ() + offset[1]);
        if (context.chunkPos().x != ownerX || context.chunkPos().z != ownerZ) return Optional.empty();

        BlockPos origin = new BlockPos(route.mountainX(), route.mountainY(), route.mountainZ());
        int[] mouth = LinkedCoastalRoute.rotate(24, 25, route.mountainRotation());
        // The piece is reinforced and not coastal and uses the route's sea level; linked() stores
        // the encoded route and re-derives the box for it.
        return Optional.of(new GenerationStub(origin.offset(mouth[0], 2, mouth[1]), builder -> {
            builder.addPiece(new OrdukCavernPiece(context.structureTemplateManager(), origin,
                    context.heightAccessor().getMinBuildHeight(), context.heightAccessor().getMaxBuildHeight(),
                    route.mountainRotation(), false, route.sea(), true).linked(route));
        }));
    }
    @Override public StructureType<?> type() { return CavernWorldgen.TYPE; }
}
