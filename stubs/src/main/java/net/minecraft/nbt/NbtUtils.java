// Stand-in for Minecraft's NbtUtils: UUID, BlockPos and BlockState NBT encodings as vanilla.
package net.minecraft.nbt;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    public static IntArrayTag createUUID(UUID uuid) { return new IntArrayTag(UUIDUtil.uuidToIntArray(uuid)); }

    public static UUID loadUUID(Tag tag) {
        if (!(tag instanceof IntArrayTag a) || a.getAsIntArray().length != 4) throw new IllegalArgumentException("Expected UUID-Array of length 4, found " + tag);
        return UUIDUtil.uuidFromIntArray(a.getAsIntArray());
    }

    public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
        int[] a = tag.getIntArray(key);
        return a.length == 3 ? Optional.of(new BlockPos(a[0], a[1], a[2])) : Optional.empty();
    }

    public static Tag writeBlockPos(BlockPos pos) { return new IntArrayTag(new int[]{pos.getX(), pos.getY(), pos.getZ()}); }

    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        Optional<? extends Holder<Block>> holder = tag.contains("Name", Tag.TAG_STRING)
            ? blocks.get(ResourceKey.create(Registries.BLOCK, ResourceLocation.parse(tag.getString("Name")))) : Optional.empty();
        if (holder.isEmpty()) return Blocks.AIR.defaultBlockState();
        Block block = holder.get().value();
        BlockState state = block.defaultBlockState();
        CompoundTag props = tag.getCompound("Properties");
        for (String key : props.getAllKeys()) {
            Property<?> property = block.getStateDefinition().getProperty(key);
            // An unparsable property value silently keeps the default here; Minecraft also keeps
            // it but logs a warning.
            if (property != null) state = setValue(state, property, props.getString(key));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState setValue(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        CompoundTag props = new CompoundTag();
        state.getValues().forEach((p, v) -> props.putString(p.getName(), ((Property) p).getName(v)));
        if (!props.isEmpty()) tag.put("Properties", props);
        return tag;
    }
}
