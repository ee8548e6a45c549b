// Stand-in for Minecraft's FriendlyByteBuf: a netty heap buffer (starting with a copy of the given buffer's readable bytes)
// with vanilla's VarInt, BlockPos, NBT and ResourceLocation readers and writers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import java.io.IOException;
import java.io.UncheckedIOException;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(UnpooledByteBufAllocator.DEFAULT, Math.max(256, source.readableBytes()), Integer.MAX_VALUE);
        writeBytes(source, source.readerIndex(), source.readableBytes());
    }

    public int readVarInt() { return VarInt.read(this); }
    public FriendlyByteBuf writeVarInt(int value) { VarInt.write(this, value); return this; }
    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { writeLong(pos.asLong()); return this; }
    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(Utf8String.read(this, Short.MAX_VALUE)); }
    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { Utf8String.write(this, id.toString(), Short.MAX_VALUE); return this; }
    public FriendlyByteBuf writeNbt(Tag tag) { writeNbt(this, tag); return this; }

    public static void writeNbt(ByteBuf buf, Tag tag) {
        try {
            NbtIo.writeAnyTag(tag == null ? EndTag.INSTANCE : tag, new ByteBufOutputStream(buf));
        } catch (IOException e) {
            // Minecraft throws an EncoderException here instead.
            throw new UncheckedIOException(e);
        }
    }

    public CompoundTag readNbt() { return readNbt(this); }

    public static CompoundTag readNbt(ByteBuf buf) {
        try {
            Tag tag = NbtIo.readAnyTag(new ByteBufInputStream(buf), NbtAccounter.create(2097152L));
            // A non-compound tag gives null in this stub; Minecraft throws a DecoderException for
            // any tag other than a compound or an end tag, and for read errors.
            return tag instanceof CompoundTag c ? c : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
