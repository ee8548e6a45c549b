// Stand-in for Waystones' WaystoneImpl: a stored waystone; all(server) holds a server's waystones by uid.
package net.blay09.mods.waystones.core;

import java.util.*;
import net.blay09.mods.waystones.api.*;
import net.blay09.mods.waystones.block.ModBlocks;
import net.blay09.mods.waystones.block.entity.WaystoneBlockEntityBase;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class WaystoneImpl implements MutableWaystone {
    private static final Map<MinecraftServer, Map<UUID, Waystone>> BY_SERVER = new WeakHashMap<>();
    private final UUID uid, owner;
    private final ResourceKey<Level> dimension;
    private final BlockPos pos;
    private Component name = Component.empty();

    public WaystoneImpl(UUID uid, ResourceKey<Level> dimension, BlockPos pos, UUID owner) {
        this.uid = uid;
        this.dimension = dimension;
        this.pos = pos;
        this.owner = owner;
    }

    public static Map<UUID, Waystone> all(MinecraftServer server) { return BY_SERVER.computeIfAbsent(server, s -> new LinkedHashMap<>()); }

    public UUID getWaystoneUid() { return uid; }
    public Component getName() { return name; }
    public void setName(Component name) { this.name = name; }
    public ResourceKey<Level> getDimension() { return dimension; }
    public BlockPos getPos() { return pos; }
    public boolean isValid() { return true; }
    public boolean hasOwner() { return owner != null; }
    /**
     * Every waystone here reports the plain waystone id. Waystones stores a type on each waystone
     * instead, so sharestones and the other variants report their own type.
     */
    public ResourceLocation getWaystoneType() { return ModBlocks.WAYSTONE_ID; }

    public boolean isValidInLevel(ServerLevel level) {
        return level.dimension().equals(dimension) && level.getBlockEntity(pos) instanceof WaystoneBlockEntityBase be
                && be.getWaystone() != null && uid.equals(be.getWaystone().getWaystoneUid());
    }
}
