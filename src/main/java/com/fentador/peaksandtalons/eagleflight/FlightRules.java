package com.fentador.peaksandtalons.eagleflight;

import com.fentador.peaksandtalons.entity.EagleEntity;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Pure helpers for Eagle Flight: the rail target whitelist and compass
 * grounding.
 */
public final class FlightRules {
    private FlightRules() {}

    /** The two destinations Eagle Flight may target. */
    public static final ResourceLocation ORDUK_CAVE =
            ResourceLocation.fromNamespaceAndPath("peaksandtalons", "orduks_cave");
    public static final ResourceLocation ORDUK_DOCK =
            ResourceLocation.fromNamespaceAndPath("peaksandtalons", "orduks_dock");

    /** True for either whitelisted Orduk rail target. */
    public static boolean isOrdukTarget(ResourceLocation id) {
        return ORDUK_CAVE.equals(id) || ORDUK_DOCK.equals(id);
    }

    /**
     * Station-gate check: an Eagle Flight rail is present if the name or any
     * entry of {@code targets} is a whitelisted location.
     */
    public static boolean anyOrdukTarget(ResourceLocation name, List<ResourceLocation> targets) {
        // A null name is skipped and only the list is checked; a null list counts as empty.
        if (name != null && isOrdukTarget(name)) return true;
        if (targets != null) {
            for (ResourceLocation t : targets) {
                if (isOrdukTarget(t)) return true;
            }
        }
        return false;
    }

    /**
     * True when the Explorer's Compass should be suppressed (grounded) for this
     * player: never in creative or spectator, otherwise only while in flight.
     */
    public static boolean compassGrounded(Player player) {
        if (player == null) return false;
        if (player.isCreative() || player.isSpectator()) return false;
        return inFlight(player);
    }

    /**
     * Flight-state probe. Gliding with the elytra counts, as does riding an
     * eagle that is flying or airborne. Mounts from the {@code dmr.} package
     * are asked for their {@code isFlying()} flag, with the ground test as a
     * fall-back.
     */
    public static boolean inFlight(Player player) {
        // Elytra gliding counts even with no vehicle at all.
        if (player.isFallFlying()) return true;
        Entity vehicle = player.getVehicle();
        if (vehicle == null) return false;

        if (vehicle instanceof EagleEntity eagle) {
            // Leaving the ground counts as flying, but floating on water does not.
            return eagle.isFlying() || (!eagle.onGround() && !eagle.isInWater());
        }
        // Recognise the mount by package prefix; fall back to the airborne
        // test when its isFlying() signal is absent or unreadable.
        if (vehicle.getClass().getName().startsWith("dmr.")) {
            try {
                // A null or non-Boolean result fails the unboxing or cast with a RuntimeException,
                // so it also lands in the airborne fall-back.
                return (Boolean) vehicle.getClass().getMethod("isFlying").invoke(vehicle);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                return !vehicle.onGround() && !vehicle.isInWater();
            }
        }
        return false;
    }
}
