/*
 * Sizes and shapes the two-floor whale deck in whale-local block coordinates and reads those sizes
 * from a properties file. load() fills the public static fields, and every predicate and list
 * method reads those fields on each call, so their answers follow the last successful load or,
 * before any load, the field initializers. The predicates sort a local cell into floor, canopy,
 * pillar, ladder, interior room or wheel mount. volume() walks a bounding box through those
 * predicates. rotate/unrotate move offsets between the whale's local frame and its heading in
 * quarter turns, and quarters() derives those turns from a yaw.
 */
package com.fentador.peaksandtalons.compat.whaledeck;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Rotation;
import net.neoforged.fml.loading.FMLPaths;

// ============================================================================
//  Geometry — whale deck footprint in coordinates local to the whale, tail
//  toward -Z and head toward +Z. The shape is rotated to the whale's yaw in
//  90° steps (quarterTurns).
//
//  Dimensions live in peaksandtalons-whaledeck.properties.
// ============================================================================
public final class DeckGeometry {

    /**
     * A file whose configVersion is below this is outdated; a missing key reads as 1, so a file
     * without it is outdated too. For such a file, load keeps only "enabled", resets every other
     * key to its default and rewrites the file.
     */
    static final int CONFIG_VERSION = 2;

    public static int HW = 3;   // half-width          (deck spans x = -HW..HW)
    public static int Z0 = -5;   // tail
    public static int Z1 = 6;   // head

    /**
     * The canopy sits at y = H, so the room is y = 1..H-1; load clamps this to at least 3.
     */
    public static int H = 4;   // floor1 canopy: clear room under the canopy is H-1 (3)
    /**
     * load clamps this to at most 0, so the mounts are never above the floor.
     */
    public static int WHEEL_Y = -1;  // wheel-mount height relative to floor1 (negative = in the sea)
    public static int WHEEL_Z_BACK = -2;// wheel-mount depth
    public static int WHEEL_Z_FRONT = 3;

    public static double FLOOR_Y = 4.2;
    public static double SEAT_RAISE = 4.5;   // how far the hull is lifted to become floor 2
    public static double SPEED_PER_WHEEL = 0.10;
    public static float WHEEL_SPIN_RPM = 24f;
    public static int DOCK_SETTLE_TICKS = 30;
    public static boolean LADDERS = true;   // ladders at the four corners
    public static boolean ENABLED = true;

    /**
     * Mount row of the older layout, used by legacyWheelSlots to find mounts left at that height.
     */
    static final int LEGACY_WHEEL_Y = 1;

    /**
     * Reads the file if present, applies the version reset and clamps, and writes the file back
     * only when it was missing or outdated; a current file is never rewritten, so user edits stay.
     */
    static void load() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("peaksandtalons-whaledeck.properties");
        Properties p = new Properties();
        try {
            if (Files.exists(file)) try (InputStream in = Files.newInputStream(file)) {
                p.load(in);
            }
            // With the defaults, a file that lacks configVersion gives 1 < 2, so it is outdated.
            boolean outdated = parseInt(p, "configVersion", 1) < CONFIG_VERSION;
            if (outdated) {
                String enabled = p.getProperty("enabled", "true");
                // Clearing the keys makes every read below fall back to its default; only the
                // preserved enabled flag survives.
                p.clear();
                p.setProperty("enabled", enabled);
            }
            ENABLED = Boolean.parseBoolean(p.getProperty("enabled", "true"));
            HW = parseInt(p, "halfWidth", 3);
            Z0 = parseInt(p, "tailZ", -5);
            Z1 = parseInt(p, "headZ", 6);
            // Clamp: floorHeight=2 becomes 3, which leaves a clear room of 2.
            H = Math.max(3, parseInt(p, "floorHeight", 4));
            WHEEL_Y = Math.min(0, parseInt(p, "wheelY", -1));
            WHEEL_Z_BACK = parseInt(p, "wheelZBack", -2);
            WHEEL_Z_FRONT = parseInt(p, "wheelZFront", 3);
            FLOOR_Y = Double.parseDouble(p.getProperty("floorY", "4.2"));
            // seatRaise below 1, e.g. 0.5, is raised to 1.
            SEAT_RAISE = Math.max(1, Double.parseDouble(p.getProperty("seatRaise", "4.5")));
            SPEED_PER_WHEEL = Double.parseDouble(p.getProperty("speedPerWheel", "0.10"));
            WHEEL_SPIN_RPM = Float.parseFloat(p.getProperty("wheelSpinRpm", "24"));
            DOCK_SETTLE_TICKS = parseInt(p, "dockSettleTicks", 30);
            LADDERS = Boolean.parseBoolean(p.getProperty("ladders", "true"));
            // The stored values are the clamped ones, so a clamped floorHeight of 3 is what
            // appears in the new file.
            if (outdated || !Files.exists(file)) {
                p.setProperty("configVersion", String.valueOf(CONFIG_VERSION));
                p.setProperty("enabled", String.valueOf(ENABLED));
                p.setProperty("halfWidth", String.valueOf(HW));
                p.setProperty("tailZ", String.valueOf(Z0));
                p.setProperty("headZ", String.valueOf(Z1));
                p.setProperty("floorHeight", String.valueOf(H));
                p.setProperty("wheelY", String.valueOf(WHEEL_Y));
                p.setProperty("wheelZBack", String.valueOf(WHEEL_Z_BACK));
                p.setProperty("wheelZFront", String.valueOf(WHEEL_Z_FRONT));
                p.setProperty("floorY", String.valueOf(FLOOR_Y));
                p.setProperty("seatRaise", String.valueOf(SEAT_RAISE));
                p.setProperty("speedPerWheel", String.valueOf(SPEED_PER_WHEEL));
                p.setProperty("wheelSpinRpm", String.valueOf(WHEEL_SPIN_RPM));
                p.setProperty("dockSettleTicks", String.valueOf(DOCK_SETTLE_TICKS));
                p.setProperty("ladders", String.valueOf(LADDERS));
                Files.createDirectories(file.getParent());
                try (OutputStream out = Files.newOutputStream(file)) {
                    p.store(out, "Peaks & Talons - Whaleborne x Create two-floor whale deck. Distances are in blocks.\n"
                            + " seatRaise: how far Whaleborne's hull, masts, sails and helm are lifted to become floor 2.\n"
                            + " floorHeight: floor 1 canopy height (clear room is floorHeight - 1).\n"
                            + " wheelY: height of the four water-wheel mounts relative to the floor (negative = in the sea).");
                }
            }
        } catch (Exception e) {
            // Any exception lands here, including a bad number from parseDouble or parseFloat.
            // Fields assigned before the failure keep their new values, and later ones keep
            // whatever they held.
            WhaleDeck.LOG.warn("Could not read whale deck config, using defaults", e);
        }
    }

    /**
     * Trims the value and falls back to def when the key is missing or the text is not an integer;
     * e.g. " 7 " gives 7 and "abc" gives def.
     */
    private static int parseInt(Properties p, String key, int def) {
        try {
            return Integer.parseInt(p.getProperty(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // --- Predicates in whale-local space ---------------------------------
    public static boolean inFootprint(BlockPos c) {
        // Ignores Y. With the defaults this spans x = -3..3 and z = -5..6, a 7 by 12 block area.
        return Math.abs(c.getX()) <= HW && c.getZ() >= Z0 && c.getZ() <= Z1;
    }

    static boolean isCornerColumn(BlockPos c) {
        // Matches the four columns at x = ±HW on the tail or head row, at any height.
        return Math.abs(c.getX()) == HW && (c.getZ() == Z0 || c.getZ() == Z1);
    }

    /// Ladders stand one block outside each corner, clear of the pillars.
    static boolean isLadderColumn(BlockPos c) {
        // x = ±(HW + 1) puts these columns outside the footprint; none match when LADDERS is
        // false.
        return LADDERS && Math.abs(c.getX()) == HW + 1 && (c.getZ() == Z0 || c.getZ() == Z1);
    }

    /// Ladder cells of the older layout, inside the footprint next to the
    /// corner pillars.
    static boolean isLegacyInnerLadder(BlockPos c) {
        // Unlike isLadderColumn, this does not check LADDERS; it matches x = ±HW one row in from
        // each end, at y = 1..H+1.
        return Math.abs(c.getX()) == HW
                && (c.getZ() == Z0 + 1 || c.getZ() == Z1 - 1)
                && c.getY() >= 1 && c.getY() <= H + 1;
    }

    public static boolean isFloor(BlockPos c) {
        return c.getY() == 0 && inFootprint(c);
    }

    public static boolean isPillar(BlockPos c) {
        // Pillars reach y = H+2, two above the canopy; with H = 4 that is y = 1..6.
        return isCornerColumn(c) && c.getY() >= 1 && c.getY() <= H + 2;
    }

    public static boolean isLadder(BlockPos c) {
        // Ladders start at the floor row y = 0 and end level with the pillar tops.
        return isLadderColumn(c) && c.getY() >= 0 && c.getY() <= H + 2;
    }

    public static boolean isCanopy(BlockPos c) {
        // Corner columns are excluded, so at y = H those cells count as pillar, not canopy.
        return c.getY() == H && inFootprint(c) && !isCornerColumn(c);
    }

    /// Floor-1 room between the floor and the canopy.
    public static boolean isInterior(BlockPos c) {
        // The range y = 1..H-1 leaves out the floor (y = 0) and the canopy (y = H).
        return inFootprint(c) && c.getY() >= 1 && c.getY() < H && !isPillar(c) && !isLadder(c);
    }

    /// Floor, canopy, pillar and ladder cells.
    public static boolean isStructural(BlockPos c) {
        return isFloor(c) || isCanopy(c) || isPillar(c) || isLadder(c);
    }

    static Direction ladderFacing(BlockPos c) {
        // Ladders on the +X side face EAST and those on the -X side face WEST.
        return c.getX() > 0 ? Direction.EAST : Direction.WEST;
    }

    // --- Water wheels ------------------------------------------------------
    /// Four water-wheel mounts, one block outside each side, at the wheel-Y row.
    public static List<BlockPos> wheelSlots() {
        // A new list is built on each call, so callers may keep or change it.
        return slotsAt(WHEEL_Y);
    }

    /// The older mount row at y = 1; empty when it matches the current row.
    static List<BlockPos> legacyWheelSlots() {
        return WHEEL_Y == LEGACY_WHEEL_Y ? List.of() : slotsAt(LEGACY_WHEEL_Y);
    }

    private static List<BlockPos> slotsAt(int y) {
        // Order is -X back, -X front, +X back, +X front. With the defaults that is (-4,-1,-2),
        // (-4,-1,3), (4,-1,-2), (4,-1,3).
        List<BlockPos> s = new ArrayList<>(4);
        for (int side : new int[]{-1, 1})
            for (int z : new int[]{WHEEL_Z_BACK, WHEEL_Z_FRONT})
                s.add(new BlockPos(side * (HW + 1), y, z));
        return s;
    }

    public static boolean isWheelSlot(BlockPos c) {
        // Builds the four-slot list anew and checks it on each call.
        return wheelSlots().contains(c);
    }

    /// Every whale-local cell the deck occupies, including the wheel mounts.
    public static boolean inVolume(BlockPos c) {
        // Footprint cells count from the floor up to the canopy (y = 0..H). Pillars, ladders and
        // mounts extend the volume above, outside and below that range.
        return (inFootprint(c) && c.getY() >= 0 && c.getY() <= H)
                || isPillar(c) || isLadder(c) || isWheelSlot(c);
    }

    /// The whole deck volume in whale-local space.
    public static List<BlockPos> volume() {
        List<BlockPos> all = new ArrayList<>();
        // Y starts at min(0, WHEEL_Y) so mounts below the floor are reached, and X is widened by
        // one so ladders and mounts are reached. Cells come out ordered by y, then x, then z.
        for (int y = Math.min(0, WHEEL_Y); y <= H + 2; y++)
            for (int x = -HW - 1; x <= HW + 1; x++)
                for (int z = Z0; z <= Z1; z++) {
                    BlockPos c = new BlockPos(x, y, z);
                    if (inVolume(c)) all.add(c);
                }
        return all;
    }

    // --- Rotation: clockwise 90° steps about +Y ---------------------------
    public static BlockPos rotate(BlockPos c, int quarterTurns) {
        // floorMod maps negative turns into 0..3; e.g. -1 becomes 3 and 5 becomes 1.
        int q = Math.floorMod(quarterTurns, 4);
        int x = c.getX(), z = c.getZ();
        return switch (q) {
            // Example: the tail point (0,0,-5) with one turn becomes (5,0,0).
            case 1 -> new BlockPos(-z, c.getY(), x);
            case 2 -> new BlockPos(-x, c.getY(), -z);
            case 3 -> new BlockPos(z, c.getY(), -x);
            default -> c;
        };
    }

    public static BlockPos unrotate(BlockPos c, int quarterTurns) {
        // Turning by the negative count undoes rotate; e.g. unrotate((5,0,0), 1) gives back
        // (0,0,-5).
        return rotate(c, -quarterTurns);
    }

    static Rotation rotation(int quarterTurns) {
        // The block Rotation matching the same turns; three clockwise steps equal
        // COUNTERCLOCKWISE_90.
        return switch (Math.floorMod(quarterTurns, 4)) {
            case 1 -> Rotation.CLOCKWISE_90;
            case 2 -> Rotation.CLOCKWISE_180;
            case 3 -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    public static Direction.Axis sideAxis(int quarterTurns) {
        // The deck's sides lie on local ±X, so after an even number of turns they face along X,
        // and after an odd number along Z.
        return Math.floorMod(quarterTurns, 2) == 0 ? Direction.Axis.X : Direction.Axis.Z;
    }

    /// The whale's quantized heading as whole 90° steps.
    public static int quarters(float yaw) {
        // Rounds to the nearest quarter: yaw 100 gives round(1.11) = 1, yaw 45 gives round(0.5) =
        // 1, and yaw -90 gives -1, which floorMod turns into 3.
        return Math.floorMod(Math.round(yaw / 90f), 4);
    }

    private DeckGeometry() {
    }
}
