// Stand-in for Waystones' Waystone: a registered teleport point.
package net.blay09.mods.waystones.api;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public interface Waystone {
    UUID getWaystoneUid();

    Component getName();

    ResourceKey<Level> getDimension();

    BlockPos getPos();

    boolean isValid();

    boolean hasOwner();

    ResourceLocation getWaystoneType();

    boolean isValidInLevel(ServerLevel level);
}
