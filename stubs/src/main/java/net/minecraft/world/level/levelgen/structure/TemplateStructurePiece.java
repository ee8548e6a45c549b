// Stand-in for Minecraft's TemplateStructurePiece: places a template and hands DATA markers to handleDataMarker.
package net.minecraft.world.level.levelgen.structure;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.structure.pieces.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public abstract class TemplateStructurePiece extends StructurePiece {
    protected final String templateName;
    protected StructureTemplate template;
    protected StructurePlaceSettings placeSettings;
    protected BlockPos templatePosition;

    public TemplateStructurePiece(StructurePieceType type, int genDepth, StructureTemplateManager manager, ResourceLocation location, String templateName,
                                  StructurePlaceSettings placeSettings, BlockPos templatePosition) {
        super(type, genDepth, manager.getOrCreate(location).getBoundingBox(placeSettings, templatePosition));
        this.templateName = templateName;
        this.templatePosition = templatePosition;
        template = manager.getOrCreate(location);
        this.placeSettings = placeSettings;
    }

    public TemplateStructurePiece(StructurePieceType type, CompoundTag tag, StructureTemplateManager manager, Function<ResourceLocation, StructurePlaceSettings> settingsFactory) {
        super(type, tag);
        templateName = tag.getString("Template");
        templatePosition = new BlockPos(tag.getInt("TPX"), tag.getInt("TPY"), tag.getInt("TPZ"));
        template = manager.getOrCreate(makeTemplateLocation());
        placeSettings = settingsFactory.apply(makeTemplateLocation());
        boundingBox = template.getBoundingBox(placeSettings, templatePosition);
    }

    protected ResourceLocation makeTemplateLocation() { return ResourceLocation.parse(templateName); }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putInt("TPX", templatePosition.getX());
        tag.putInt("TPY", templatePosition.getY());
        tag.putInt("TPZ", templatePosition.getZ());
        tag.putString("Template", templateName);
    }

    protected abstract void handleDataMarker(String name, BlockPos pos, ServerLevelAccessor level, RandomSource random, BoundingBox box);

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
        placeSettings.setBoundingBox(box);
        boundingBox = template.getBoundingBox(placeSettings, templatePosition);
        // Minecraft also swaps each jigsaw block in the template for its final_state after the
        // data markers, while this stub leaves jigsaw blocks as placed.
        if (template.placeInWorld(level, templatePosition, pos, placeSettings, random, 2))
            for (StructureTemplate.StructureBlockInfo info : template.filterBlocks(templatePosition, placeSettings, Blocks.STRUCTURE_BLOCK))
                if (info.nbt() != null && "DATA".equals(info.nbt().getString("mode"))) handleDataMarker(info.nbt().getString("metadata"), info.pos(), level, random, box);
    }

    @Override public Rotation getRotation() { return placeSettings.getRotation(); }
}
