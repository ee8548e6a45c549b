// Stand-in for Minecraft's StructureTemplate: a saved block/entity template (first palette) read from NBT, placed with
// vanilla's rotation/mirror transform, clipped to the settings' box.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private final List<StructureEntityInfo> entities = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;
    private String author = "?";

    public Vec3i getSize() {
        return size;
    }

    public Vec3i getSize(Rotation rotation) {
        return rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90 ? new Vec3i(size.getZ(), size.getY(), size.getX()) : size;
    }

    public String getAuthor() {
        return author;
    }

    public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
        return transform(pos, settings.getMirror(), settings.getRotation(), settings.getRotationPivot());
    }

    public static BlockPos transform(BlockPos target, Mirror mirror, Rotation rotation, BlockPos offset) {
        int x = target.getX();
        int y = target.getY();
        int z = target.getZ();
        boolean mirrored = true;
        switch (mirror) {
            case LEFT_RIGHT -> z = -z;
            case FRONT_BACK -> x = -x;
            default -> mirrored = false;
        }
        int px = offset.getX();
        int pz = offset.getZ();
        return switch (rotation) {
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, y, px + pz - x);
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, y, pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(px + px - x, y, pz + pz - z);
            default -> mirrored ? new BlockPos(x, y, z) : target;
        };
    }

    public static Vec3 transform(Vec3 target, Mirror mirror, Rotation rotation, BlockPos centerOffset) {
        double x = target.x;
        double y = target.y;
        double z = target.z;
        boolean mirrored = true;
        switch (mirror) {
            case LEFT_RIGHT -> z = 1.0 - z;
            case FRONT_BACK -> x = 1.0 - x;
            default -> mirrored = false;
        }
        int px = centerOffset.getX();
        int pz = centerOffset.getZ();
        return switch (rotation) {
            case COUNTERCLOCKWISE_90 -> new Vec3(px - pz + z, y, px + pz + 1 - x);
            case CLOCKWISE_90 -> new Vec3(px + pz + 1 - z, y, pz - px + x);
            case CLOCKWISE_180 -> new Vec3(px + px + 1 - x, y, pz + pz + 1 - z);
            default -> mirrored ? new Vec3(x, y, z) : target;
        };
    }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos startPos) {
        return getBoundingBox(startPos, settings.getRotation(), settings.getRotationPivot(), settings.getMirror());
    }

    public BoundingBox getBoundingBox(BlockPos startPos, Rotation rotation, BlockPos pivotPos, Mirror mirror) {
        Vec3i last = size.offset(-1, -1, -1);
        BlockPos a = transform(BlockPos.ZERO, mirror, rotation, pivotPos);
        BlockPos b = transform(BlockPos.ZERO.offset(last), mirror, rotation, pivotPos);
        return BoundingBox.fromCorners(a, b).move(startPos);
    }

    /** World-space infos of the template blocks of the given block (whole template, not clipped). */
    public List<StructureBlockInfo> filterBlocks(BlockPos pos, StructurePlaceSettings settings, Block block) {
        List<StructureBlockInfo> out = new ArrayList<>();
        for (StructureBlockInfo info : blocks) {
            if (info.state().is(block)) out.add(new StructureBlockInfo(calculateRelativePosition(settings, info.pos()).offset(pos), info.state(), info.nbt()));
        }
        return out;
    }

    /** Places blocks (rotated, mirrored) and, unless ignored, entities that fall inside the settings' box. */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty() && entities.isEmpty()) return false;
        BoundingBox box = settings.getBoundingBox();
        for (StructureBlockInfo info : blocks) {
            BlockPos at = calculateRelativePosition(settings, info.pos()).offset(pos);
            if (box != null && !box.isInside(at)) continue;
            BlockState state = info.state().mirror(settings.getMirror()).rotate(settings.getRotation());
            if (level.setBlock(at, state, flags) && info.nbt() != null) {
                BlockEntity blockEntity = level.getBlockEntity(at);
                if (blockEntity != null) {
                    CompoundTag tag = info.nbt().copy();
                    tag.putInt("x", at.getX());
                    tag.putInt("y", at.getY());
                    tag.putInt("z", at.getZ());
                    blockEntity.loadWithComponents(tag, level.registryAccess());
                }
            }
        }
        if (!settings.isIgnoreEntities()) placeEntities(level, pos, settings, box);
        return true;
    }

    private void placeEntities(ServerLevelAccessor level, BlockPos pos, StructurePlaceSettings settings, BoundingBox box) {
        for (StructureEntityInfo info : entities) {
            BlockPos blockAt = calculateRelativePosition(settings, info.blockPos()).offset(pos);
            if (box != null && !box.isInside(blockAt)) continue;
            Vec3 at = transform(info.pos(), settings.getMirror(), settings.getRotation(), settings.getRotationPivot()).add(Vec3.atLowerCornerOf(pos));
            CompoundTag tag = info.nbt().copy();
            ListTag position = new ListTag();
            position.add(DoubleTag.valueOf(at.x));
            position.add(DoubleTag.valueOf(at.y));
            position.add(DoubleTag.valueOf(at.z));
            tag.put("Pos", position);
            tag.remove("UUID");
            Optional<Entity> created = EntityType.create(tag, level.getLevel());
            created.ifPresent(entity -> {
                float yaw = entity.getYRot() + 90.0F * settings.getRotation().ordinal();
                entity.moveTo(at.x, at.y, at.z, yaw, entity.getXRot());
                level.addFreshEntityWithPassengers(entity);
            });
        }
    }

    /** Reads size, the first palette, blocks and entities (vanilla structure NBT). */
    public void load(HolderGetter<Block> blockGetter, CompoundTag tag) {
        blocks.clear();
        entities.clear();
        ListTag sizeTag = tag.getList("size", Tag.TAG_INT);
        size = sizeTag.size() == 3 ? new Vec3i(sizeTag.getInt(0), sizeTag.getInt(1), sizeTag.getInt(2)) : Vec3i.ZERO;
        author = tag.getString("author");
        ListTag paletteTag = tag.contains("palettes", Tag.TAG_LIST) ? tag.getList("palettes", Tag.TAG_LIST).getList(0) : tag.getList("palette", Tag.TAG_COMPOUND);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(readBlockState(paletteTag.getCompound(i)));
        ListTag blockList = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag entry = blockList.getCompound(i);
            ListTag p = entry.getList("pos", Tag.TAG_INT);
            int index = entry.getInt("state");
            BlockState state = index >= 0 && index < palette.size() ? palette.get(index) : Blocks.AIR.defaultBlockState();
            CompoundTag nbt = entry.contains("nbt", Tag.TAG_COMPOUND) ? entry.getCompound("nbt") : null;
            blocks.add(new StructureBlockInfo(new BlockPos(p.getInt(0), p.getInt(1), p.getInt(2)), state, nbt));
        }
        ListTag entityList = tag.getList("entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < entityList.size(); i++) {
            CompoundTag entry = entityList.getCompound(i);
            ListTag p = entry.getList("pos", Tag.TAG_DOUBLE);
            ListTag b = entry.getList("blockPos", Tag.TAG_INT);
            Vec3 pos = new Vec3(p.getDouble(0), p.getDouble(1), p.getDouble(2));
            BlockPos blockPos = b.size() == 3 ? new BlockPos(b.getInt(0), b.getInt(1), b.getInt(2)) : BlockPos.containing(pos);
            if (entry.contains("nbt", Tag.TAG_COMPOUND)) entities.add(new StructureEntityInfo(pos, blockPos, entry.getCompound("nbt")));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState readBlockState(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("Name"));
        if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) return Blocks.AIR.defaultBlockState();
        Block block = BuiltInRegistries.BLOCK.get(id);
        BlockState state = block.defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        for (String key : properties.getAllKeys()) {
            Property property = block.getStateDefinition().getProperty(key);
            if (property == null) continue;
            Optional<Comparable> value = property.getValue(properties.getString(key));
            if (value.isPresent()) state = state.setValue(property, value.get());
        }
        return state;
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
    }

    public record StructureEntityInfo(Vec3 pos, BlockPos blockPos, CompoundTag nbt) {
    }
}
