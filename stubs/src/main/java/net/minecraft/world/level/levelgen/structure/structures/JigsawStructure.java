// Stand-in for Minecraft's JigsawStructure: villages (no jigsaw assembly here): the start is one flat 17x17 plaza piece at the
// chunk's middle on the surface.
package net.minecraft.world.level.levelgen.structure.structures;

import java.util.*;
import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.structure.pools.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;
import net.minecraft.world.level.levelgen.structure.*;

public final class JigsawStructure extends Structure {
    public static final MapCodec<JigsawStructure> CODEC = simpleCodec(JigsawStructure::new);

    public JigsawStructure(StructureSettings settings) { super(settings); }
    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        int x = context.chunkPos().getMiddleBlockX(), z = context.chunkPos().getMiddleBlockZ();
        int y = context.chunkGenerator().getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState());
        BlockPos pos = new BlockPos(x, y, z);
        // Always yields one fixed plains meeting-point piece with no rotation, unlike Minecraft's
        // JigsawStructure, which assembles pieces from its start pool and may find no start.
        return Optional.of(new GenerationStub(pos, b -> b.addPiece(new PoolElementStructurePiece(context.structureTemplateManager(),
                StructurePoolElement.single("minecraft:village/plains/town_centers/plains_meeting_point_1").apply(StructureTemplatePool.Projection.RIGID),
                pos, 0, Rotation.NONE, new BoundingBox(x - 8, y - 1, z - 8, x + 8, y + 4, z + 8), LiquidSettings.IGNORE_WATERLOGGING))));
    }
    @Override public StructureType<?> type() { return StructureType.JIGSAW; }
}
