// Stand-in for Minecraft's TemplateStructurePiece: places a StructureTemplate inside the chunk box, then hands every
// DATA structure block of the template to handleDataMarker.
package net.minecraft.world.level.levelgen.structure;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class TemplateStructurePiece extends StructurePiece {
    protected final String templateName;
    protected StructureTemplate template;
    protected StructurePlaceSettings placeSettings;
    protected BlockPos templatePosition;

    public TemplateStructurePiece(StructurePieceType type, int genDepth, StructureTemplateManager manager, ResourceLocation location, String templateName,
                                  StructurePlaceSettings placeSettings, BlockPos templatePosition) {
        super(type, genDepth, manager.getOrCreate(location).getBoundingBox(placeSettings, templatePosition));
        this.setOrientation(net.minecraft.core.Direction.NORTH);
        this.templateName = templateName;
        this.templatePosition = templatePosition;
        this.template = manager.getOrCreate(location);
        this.placeSettings = placeSettings;
    }

    public TemplateStructurePiece(StructurePieceType type, CompoundTag tag, StructureTemplateManager manager, Function<ResourceLocation, StructurePlaceSettings> settingsFactory) {
        super(type, tag);
        this.setOrientation(net.minecraft.core.Direction.NORTH);
        this.templateName = tag.getString("Template");
        this.templatePosition = new BlockPos(tag.getInt("TPX"), tag.getInt("TPY"), tag.getInt("TPZ"));
        ResourceLocation location = makeTemplateLocation();
        this.template = manager.getOrCreate(location);
        this.placeSettings = settingsFactory.apply(location);
        this.boundingBox = template.getBoundingBox(placeSettings, templatePosition);
    }

    protected ResourceLocation makeTemplateLocation() {
        return ResourceLocation.parse(templateName);
    }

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
        if (template.placeInWorld(level, templatePosition, pos, placeSettings, random, 2)) {
            for (StructureTemplate.StructureBlockInfo info : template.filterBlocks(templatePosition, placeSettings, Blocks.STRUCTURE_BLOCK)) {
                if (info.nbt() != null && "DATA".equals(info.nbt().getString("mode"))) {
                    handleDataMarker(info.nbt().getString("metadata"), info.pos(), level, random, box);
                }
            }
        }
    }

    @Override
    public void move(int x, int y, int z) {
        super.move(x, y, z);
        templatePosition = templatePosition.offset(x, y, z);
    }

    @Override
    public Rotation getRotation() {
        return placeSettings.getRotation();
    }

    public StructureTemplate template() {
        return template;
    }

    public BlockPos templatePosition() {
        return templatePosition;
    }

    public StructurePlaceSettings placeSettings() {
        return placeSettings;
    }
}
