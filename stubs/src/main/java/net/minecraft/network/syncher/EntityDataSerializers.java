// Stand-in for Minecraft's EntityDataSerializers: serializers of the synched entity values used here.
package net.minecraft.network.syncher;

import io.netty.buffer.ByteBuf;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * None of these serializers gets a numeric id here, unlike Minecraft, which registers each one in
 * a static id map.
 */
public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = EntityDataSerializer.forValueType(ByteBufCodecs.VAR_INT);
    public static final EntityDataSerializer<Boolean> BOOLEAN = EntityDataSerializer.forValueType(ByteBufCodecs.BOOL);
    public static final EntityDataSerializer<Byte> BYTE = EntityDataSerializer.forValueType(StreamCodec.of((ByteBuf b, Byte v) -> b.writeByte(v), ByteBuf::readByte));
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = EntityDataSerializer.forValueType(StreamCodec.of((ByteBuf b, Optional<UUID> v) -> {
        b.writeBoolean(v.isPresent());
        v.ifPresent(u -> b.writeLong(u.getMostSignificantBits()).writeLong(u.getLeastSignificantBits()));
    }, b -> b.readBoolean() ? Optional.of(new UUID(b.readLong(), b.readLong())) : Optional.empty()));
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>() {
        @Override public StreamCodec<? super RegistryFriendlyByteBuf, ItemStack> codec() { return ItemStack.OPTIONAL_STREAM_CODEC; }
        @Override public ItemStack copy(ItemStack value) { return value.copy(); }
    };
}
