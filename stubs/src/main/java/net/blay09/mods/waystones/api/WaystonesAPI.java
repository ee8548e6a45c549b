// Stand-in for Waystones' API: the per-server waystone list, lookup by position and arrival resolution.
package net.blay09.mods.waystones.api;

import java.util.*;
import net.blay09.mods.waystones.block.WaystoneBlockBase;
import net.blay09.mods.waystones.core.WaystoneImpl;
import net.minecraft.core.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class WaystonesAPI {
    public static Collection<Waystone> getAllWaystones(MinecraftServer server) { return WaystoneImpl.all(server).values(); }

    public static Optional<Waystone> getWaystoneAt(Level level, BlockPos pos) {
        return WaystoneImpl.all(level.getServer()).values().stream()
                .filter(w -> w.getDimension().equals(level.dimension()) && w.getPos().equals(pos)).findFirst();
    }

    public static Optional<TeleportDestination> resolveDefaultDestination(ServerLevel level, Waystone waystone) {
        BlockPos pos = waystone.getPos();
        BlockState state = level.getBlockState(pos);
        if (!waystone.getDimension().equals(level.dimension()) || !(state.getBlock() instanceof WaystoneBlockBase)) return Optional.empty();
        Direction direction = state.getValue(WaystoneBlockBase.FACING);
        for (Direction d : List.of(direction, Direction.EAST, Direction.WEST, Direction.SOUTH, Direction.NORTH)) {
            BlockPos p = pos.relative(d);
            if (level.getBlockState(p).getCollisionShape(level, p).isEmpty() && level.getBlockState(p.above()).getCollisionShape(level, p.above()).isEmpty()) {
                direction = d;
                break;
            }
        }
        return Optional.of(new TeleportDestination(level, Vec3.atCenterOf(pos.relative(direction)), direction));
    }
}
