package com.fentador.peaksandtalons.compat.whaledeck;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Bookkeeping for the water wheels docked on whale decks, per dimension. Server only; on the client
 * the lookups always answer false.
 */
public final class WhaleDeckWheels {

    /** A docked deck's pivot position and its rotation in quarter turns. */
    public record Dock(BlockPos pivot, int quarters) {}

    /**
     * Keyed by dimension, then by deck UUID. This is a plain HashMap, so it must only be touched
     * from the server thread.
     */
    static final Map<ResourceKey<Level>, Map<UUID, Dock>> DOCKS = new HashMap<>();

    /**
     * Whether {@code pos} is one of the wheel slots of any deck docked in {@code level}'s dimension.
     */
    public static boolean isDockedWheel(Level level, BlockPos pos) {
        // Always false on the client. The isEmpty check skips the dimension lookup when nothing is
        // docked.
        if (level == null || level.isClientSide || DOCKS.isEmpty()) return false;
        var docks = DOCKS.get(level.dimension());
        if (docks == null) return false;
        // This checks every wheel slot of every docked deck. Each slot is rotated by the deck's
        // quarter turns before it is offset from the pivot.
        for (Dock d : docks.values())
            for (BlockPos slot : DeckGeometry.wheelSlots())
                if (d.pivot().offset(DeckGeometry.rotate(slot, d.quarters())).equals(pos)) return true;
        return false;
    }

    private WhaleDeckWheels() {}
}
