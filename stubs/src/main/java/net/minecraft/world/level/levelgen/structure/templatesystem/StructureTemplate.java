// Stand-in for Minecraft's StructureTemplate: blocks and entities read from NBT, placed rotated with their NBT.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.phys.*;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private final List<StructureEntityInfo> entities = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;

    /**
     * Turns about the template origin with no pivot or mirror, unlike Minecraft, which also
     * applies the pivot and mirror from the settings.
     */
    private static BlockPos rotate(BlockPos p, Rotation rotation) {
        return switch (rotation) {
            case COUNTERCLOCKWISE_90 -> new BlockPos(p.getZ(), p.getY(), -p.getX());
            case CLOCKWISE_90 -> new BlockPos(-p.getZ(), p.getY(), p.getX());
            case CLOCKWISE_180 -> new BlockPos(-p.getX(), p.getY(), -p.getZ());
            default -> p;
        };
    }

    private static Vec3 rotate(Vec3 p, Rotation rotation) {
        return switch (rotation) {
            case COUNTERCLOCKWISE_90 -> new Vec3(p.z, p.y, 1 - p.x);
            case CLOCKWISE_90 -> new Vec3(1 - p.z, p.y, p.x);
            case CLOCKWISE_180 -> new Vec3(1 - p.x, p.y, 1 - p.z);
            default -> p;
        };
    }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos startPos) {
        return BoundingBox.fromCorners(BlockPos.ZERO, rotate(BlockPos.ZERO.offset(size.offset(-1, -1, -1)), settings.getRotation())).move(startPos);
    }

    public List<StructureBlockInfo> filterBlocks(BlockPos pos, StructurePlaceSettings settings, Block block) {
        return blocks.stream().filter(i -> i.state().is(block)).map(i -> new StructureBlockInfo(rotate(i.pos(), settings.getRotation()).offset(pos), i.state(), i.nbt())).toList();
    }

    /**
     * The pivot and random arguments are ignored, and no block processors or neighbour shape
     * updates run, unlike Minecraft, which passes them to processors and updates shapes at the
     * edges.
     */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty() && entities.isEmpty()) return false;
        BoundingBox box = settings.getBoundingBox();
        for (StructureBlockInfo info : blocks) {
            BlockPos at = rotate(info.pos(), settings.getRotation()).offset(pos);
            if (box != null && !box.isInside(at)) continue;
            if (level.setBlock(at, info.state().rotate(settings.getRotation()), flags) && info.nbt() != null && level.getBlockEntity(at) instanceof BlockEntity be) {
                CompoundTag tag = info.nbt().copy();
                tag.putInt("x", at.getX());
                tag.putInt("y", at.getY());
                tag.putInt("z", at.getZ());
                be.loadWithComponents(tag, level.registryAccess());
            }
        }
        for (StructureEntityInfo info : entities) {
            if (box != null && !box.isInside(rotate(info.blockPos(), settings.getRotation()).offset(pos))) continue;
            Vec3 at = rotate(info.pos(), settings.getRotation()).add(Vec3.atLowerCornerOf(pos));
            CompoundTag tag = info.nbt().copy();
            ListTag position = new ListTag();
            for (double d : new double[]{at.x, at.y, at.z}) position.add(DoubleTag.valueOf(d));
            tag.put("Pos", position);
            tag.remove("UUID");
            EntityType.create(tag, level.getLevel()).ifPresent(entity -> {
                entity.moveTo(at.x, at.y, at.z, entity.getYRot() + 90.0F * settings.getRotation().ordinal(), entity.getXRot());
                level.addFreshEntityWithPassengers(entity);
            });
        }
        return true;
    }

    /**
     * Appends to the lists without clearing them and keeps only the first of several palettes,
     * unlike Minecraft, which clears first and keeps every palette for a random pick.
     */
    public void load(HolderGetter<Block> blockGetter, CompoundTag tag) {
        ListTag s = tag.getList("size", Tag.TAG_INT);
        size = new Vec3i(s.getInt(0), s.getInt(1), s.getInt(2));
        ListTag paletteTag = tag.contains("palettes", Tag.TAG_LIST) ? tag.getList("palettes", Tag.TAG_LIST).getList(0) : tag.getList("palette", Tag.TAG_COMPOUND);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(NbtUtils.readBlockState(blockGetter, paletteTag.getCompound(i)));
        ListTag blockList = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag e = blockList.getCompound(i);
            ListTag p = e.getList("pos", Tag.TAG_INT);
            blocks.add(new StructureBlockInfo(new BlockPos(p.getInt(0), p.getInt(1), p.getInt(2)), palette.get(e.getInt("state")), e.contains("nbt") ? e.getCompound("nbt") : null));
        }
        ListTag entityList = tag.getList("entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < entityList.size(); i++) {
            CompoundTag e = entityList.getCompound(i);
            ListTag p = e.getList("pos", Tag.TAG_DOUBLE), b = e.getList("blockPos", Tag.TAG_INT);
            Vec3 pos = new Vec3(p.getDouble(0), p.getDouble(1), p.getDouble(2));
            entities.add(new StructureEntityInfo(pos, b.size() == 3 ? new BlockPos(b.getInt(0), b.getInt(1), b.getInt(2)) : BlockPos.containing(pos), e.getCompound("nbt")));
        }
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {}
    public record StructureEntityInfo(Vec3 pos, BlockPos blockPos, CompoundTag nbt) {}
}
