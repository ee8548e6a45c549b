/*
 * Builds and validates a walkable corridor from a berth to a mountain lift point, then gives each
 * step a height so the walk climbs from sea level to the mountain. create lays cardinal runs block
 * by block through line and legs, retries with a sideways jog when the walk enters the marina box,
 * and returns null after passing a reason code to the callback when a distance, height, budget,
 * water, hairpin or grade rule fails. Only the nine input values are stored. decode rebuilds the
 * points by running create again, so a saved route loads only if it still passes every check.
 */
package com.fentador.peaksandtalons.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Consumer;

/** Walkable route from a berth to a mountain, validated and stored together with its grade. */
public final class LinkedCoastalRoute {
    /**
     * Width in blocks of the area owned by one ownerChunk value, which moves in steps of 8 chunks
     * of 16 blocks.
     */
    public static final int TILE = 128;
    public static final int VERSION = 2;
    public static final int LEAD = 8;
    public static final int JOG_X = 41;
    public static final int MAX_WALK = 1024;
    public static final int MAX_SHORE_DISTANCE = 512;

    /**
     * Holds version, berthX, sea, berthZ, berthRotation, mountainX, mountainY, mountainZ and
     * mountainRotation in that order, with both rotations reduced to 0..3.
     */
    private final int[] data;
    private final List<Point> points;

    private LinkedCoastalRoute(int[] data, List<Point> points) {
        this.data = data.clone();
        this.points = List.copyOf(points);
    }

    /**
     * For x = 100, floorDiv(156, 128) = 1 gives chunk 8, and tileMin(8) = 72, so that area covers
     * 72 to 199.
     */
    public static int ownerChunk(int x) { return Math.floorDiv(x + 56, TILE) * 8; }
    public static int tileMin(int chunk) { return chunk * 16 - 56; }
    /**
     * Only the low two bits of rotation count, so 5 acts as 1 and -1 as 3; rotation 1 maps (29,
     * 16) to (-16, 29).
     */
    public static int[] rotate(int x, int z, int rotation) {
        return switch (rotation & 3) {
            case 0 -> new int[]{x, z}; case 1 -> new int[]{-z, x}; case 2 -> new int[]{-x, -z}; default -> new int[]{z, -x};
        };
    }
    public int[] encode() { return data.clone(); }
    /**
     * The nine values are rebuilt through create with the reasons ignored, so stored geometry that
     * no longer validates raises an exception instead of loading.
     */
    public static LinkedCoastalRoute decode(int[] values) {
        if (values.length != 9 || (values[0] != 1 && values[0] != VERSION)) throw new IllegalArgumentException("Unknown linked route version");
        LinkedCoastalRoute route = create(values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], values[8], r -> {});
        if (route == null) throw new IllegalArgumentException("Invalid saved linked route");
        return route;
    }
    public int length() { return points.size(); } public Point point(int i) { return points.get(i); }
    public int version() { return data[0]; } public int berthX() { return data[1]; } public int sea() { return data[2]; } public int berthZ() { return data[3]; }
    public int berthRotation() { return data[4]; } public int mountainX() { return data[5]; } public int mountainY() { return data[6]; }
    public int mountainZ() { return data[7]; } public int mountainRotation() { return data[8]; }
    /**
     * Sea level, berth rotation and mountain height are left out, so routes that differ only in
     * those share an id.
     */
    public String linkId() { return "v" + data[0] + ":" + data[1] + ":" + data[3] + ":" + data[5] + ":" + data[7] + ":" + data[8]; }

    public static LinkedCoastalRoute create(int berthX, int sea, int berthZ, int berthRotation,
                                            int mountainX, int mountainY, int mountainZ, int mountainRotation) {
        return create(berthX, sea, berthZ, berthRotation, mountainX, mountainY, mountainZ, mountainRotation, r -> {});
    }
    public static LinkedCoastalRoute create(int berthX, int sea, int berthZ, int berthRotation,
                                            int mountainX, int mountainY, int mountainZ, int mountainRotation,
                                            Consumer<String> reject) {
        return create(VERSION, berthX, sea, berthZ, berthRotation, mountainX, mountainY, mountainZ, mountainRotation, reject);
    }
    /** Builds a route in the given layout version; version 1 walks straight to the mountain without the marina approach. */
    static LinkedCoastalRoute create(int version, int berthX, int sea, int berthZ, int berthRotation,
                                     int mountainX, int mountainY, int mountainZ, int mountainRotation,
                                     Consumer<String> reject) {
        // The two mountain offsets differ by (0, 64) before turning, so the last leg from the base
        // point to the lift point is always one straight 64-block run.
        int[] lift = rotate(24, 24, mountainRotation);
        int[] base = rotate(24, -40, mountainRotation);
        int[] berth = rotate(29, 16, berthRotation);
        int ex = mountainX + lift[0], ez = mountainZ + lift[1], tx = mountainX + base[0], tz = mountainZ + base[1];
        // Widened to long so the squared distance cannot overflow; it is measured from the berth
        // origin to the lift point.
        long ddx = (long)ex - berthX, ddz = (long)ez - berthZ;
        if (ddx * ddx + ddz * ddz > (long)MAX_SHORE_DISTANCE * MAX_SHORE_DISTANCE) { reject.accept("shore_distance"); return null; }
        if (mountainY < sea + CoastalCavernPlan.MIN_RISE || mountainY > sea + CoastalCavernPlan.MAX_RISE) { reject.accept("base_height"); return null; }
        List<Point> corridor = new ArrayList<>(); corridor.add(new Point(berthX + berth[0], 0, berthZ + berth[1]));
        if (version >= 2) {
            // From the start offset (29, 16) to (29, 24) is eight blocks, so this lead-out fills
            // indices 1 to 8, exactly the points nearMarina skips.
            int[] close = rotate(29, 24, berthRotation);
            line(corridor, berthX + close[0], berthZ + close[1]);
            // Keeps the start and lead-out so the retry replaces only what follows them.
            List<Point> closeCorridor = new ArrayList<>(corridor);
            legs(corridor, tx, tz, ex, ez, mountainRotation);
            if (nearMarina(corridor, berthX, berthZ, berthRotation)) {
                corridor = new ArrayList<>(closeCorridor);
                // The jog runs 12 blocks sideways in the berth frame, from x 29 to 41, past the
                // box edge at 37, before taking the same legs.
                int[] jog = rotate(JOG_X, 24, berthRotation);
                line(corridor, berthX + jog[0], berthZ + jog[1]);
                legs(corridor, tx, tz, ex, ez, mountainRotation);
                if (nearMarina(corridor, berthX, berthZ, berthRotation)) { reject.accept("marina"); return null; }
            }
        } else legs(corridor, tx, tz, ex, ez, mountainRotation);
        if (corridor.size() > MAX_WALK) { reject.accept("walk_budget"); return null; }
        for (Point point : corridor) for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) {
            // (4 - berthRotation) & 3 is the inverse turn into the berth frame, since subtraction
            // binds tighter than &.
            int[] rel = rotate(point.x() + dx - berthX, point.z() + dz - berthZ, 4 - berthRotation & 3);
            // The reserved area is a disc of radius 24 (576 is 24 squared) around the berth plus a
            // strip 33 blocks wide from z 0 to -120; each point is widened by three blocks each
            // way.
            if (rel[0]*rel[0] + rel[1]*rel[1] <= 576 || Math.abs(rel[0]) <= 16 && rel[1] >= -120 && rel[1] <= 0) {
                reject.accept("reserved_water"); return null;
            }
        }
        // Cells are 8 by 8, with cell x in the high 32 bits of the key and cell z in the low 32.
        Map<Long, List<Integer>> buckets = new HashMap<>(); for (int i = 0; i < corridor.size(); i++) {
            Point point = corridor.get(i); long key = ((long)Math.floorDiv(point.x(), 8) << 32) ^ (Math.floorDiv(point.z(), 8) & 0xffff_ffffL);
            buckets.computeIfAbsent(key, k -> new ArrayList<>()).add(i);
        }
        for (int i = 0; i < corridor.size(); i++) { Point point = corridor.get(i); int bx = Math.floorDiv(point.x(), 8), bz = Math.floorDiv(point.z(), 8);
            for (int ox = -1; ox <= 1; ox++) for (int oz = -1; oz <= 1; oz++) { List<Integer> bucket = buckets.get(((long)(bx + ox) << 32) ^ ((bz + oz) & 0xffff_ffffL));
                // Points fewer than nine steps apart are skipped so neighbours along the path
                // never count; since a hit needs distance 6 or less, the nine surrounding cells
                // hold every candidate.
                if (bucket == null) continue; for (int j : bucket) { if (j < i + 9) continue; Point other = corridor.get(j);
                    if (Math.abs(point.x()-other.x()) + Math.abs(point.z()-other.z()) < 7) { reject.accept("hairpin"); return null; } }
            }
        }
        // A step is graded only where the path is straight for six steps on each side, outside the
        // first nine and last 32 points, and off multiples of 8, which stay as level landings.
        boolean[] grade = new boolean[corridor.size()]; int gradeLength = 0; for (int i = 9; i < corridor.size()-32; i++) {
            boolean ok = true; for (int j = Math.max(1, i-5); j <= Math.min(corridor.size()-2, i+5); j++) { Point a=corridor.get(j-1), b=corridor.get(j), c=corridor.get(j+1);
                if (b.x()-a.x()!=c.x()-b.x() || b.z()-a.z()!=c.z()-b.z()) { ok = false; break; } }
            if (ok && i % 8 != 0) { grade[i] = true; gradeLength++; }
        }
        // Each graded step may rise at most half a block, so a rise of 20 needs 40 graded steps.
        int rise = mountainY - sea; if (gradeLength < rise * 2) { reject.accept("grade"); return null; }
        List<Point> resampled = new ArrayList<>(); int done = 0; for (int i = 0; i < corridor.size(); i++) { if (grade[i]) done++;
            // With rise 20 and gradeLength 50, the point after 25 graded steps sits at sea + 11;
            // heights start at sea + 1 and the last 32 points sit at mountainY + 1.
            Point point = corridor.get(i); resampled.add(new Point(point.x(), sea + 1 + rise * done / gradeLength, point.z())); }
        // Any version from 2 up is stored as VERSION.
        return new LinkedCoastalRoute(new int[]{version >= 2 ? VERSION : 1, berthX, sea, berthZ, berthRotation & 3, mountainX, mountainY, mountainZ, mountainRotation & 3}, resampled);
    }

    private static void legs(List<Point> corridor, int tx, int tz, int ex, int ez, int mountainRotation) {
        // Even rotations run along x first, odd ones along z first, each a single cardinal run
        // ending at the base point.
        if ((mountainRotation & 1) == 0) { line(corridor, tx, corridor.getLast().z()); line(corridor, tx, tz); } else { line(corridor, corridor.getLast().x(), tz); line(corridor, tx, tz); }
        line(corridor, ex, ez);
    }

    private static boolean nearMarina(List<Point> corridor, int berthX, int berthZ, int berthRotation) {
        // Starting at index 9 exempts the start and lead-out, which lie partly inside the box
        // spanning x 22 to 37 and z -19 to 19 in the berth frame.
        for (int i = 9; i < corridor.size(); i++) { Point point = corridor.get(i);
            int[] rel = rotate(point.x() - berthX, point.z() - berthZ, 4 - berthRotation & 3);
            if (rel[0] >= 22 && rel[0] <= 37 && rel[1] >= -19 && rel[1] <= 19) return true;
        }
        return false;
    }

    private static void line(List<Point> corridor, int x, int z) {
        // Adds every block passed, one step at a time, and nothing when the last point is already
        // the target.
        Point last = corridor.getLast(); int dx = Integer.signum(x - last.x()), dz = Integer.signum(z - last.z());
        if (dx != 0 && dz != 0) throw new IllegalArgumentException("Noncardinal segment");
        while (last.x() != x || last.z() != z) { last = new Point(last.x() + dx, 0, last.z() + dz); corridor.add(last); }
    }

    public int index(int x, int z, int tolerance) {
        // Among points within tolerance on both axes, keeps the smallest Manhattan distance; ties
        // keep the earliest index and -1 means none qualified.
        int best = -1, distance = Integer.MAX_VALUE; for (int i = 0; i < length(); i++) {
            Point point = point(i); int dx = Math.abs(x-point.x()), dz = Math.abs(z-point.z());
            if (Math.max(dx, dz) <= tolerance && dx + dz < distance) { best = i; distance = dx + dz; }
        }
        return best;
    }
    public boolean clearOfHazards(BiPredicate<Integer, Integer> hazard) {
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
        for (Point point : points) { minX = Math.min(minX, point.x()); maxX = Math.max(maxX, point.x()); minZ = Math.min(minZ, point.z()); maxZ = Math.max(maxZ, point.z()); }
        // Widen the bounding box to the corners of the berth area.
        for (int px : new int[]{-24, 34}) for (int pz : new int[]{-120, 24}) {
            // Corners span x -24 to 34 and z -120 to 24 in the berth frame, enclosing the reserved
            // disc and strip.
            int[] block = rotate(px, pz, berthRotation()); int x = berthX()+block[0], z = berthZ()+block[1];
            minX = Math.min(minX, x); maxX = Math.max(maxX, x); minZ = Math.min(minZ, z); maxZ = Math.max(maxZ, z);
        }
        // Samples a 4-block grid aligned to multiples of 4, reaching 16 blocks beyond the box, and
        // stops at the first hazard.
        for (int x = Math.floorDiv(minX - 16, 4) * 4; x <= maxX + 16; x += 4)
            for (int z = Math.floorDiv(minZ - 16, 4) * 4; z <= maxZ + 16; z += 4)
                if (hazard.test(x, z)) return false; return true;
    }

    public boolean touches(int chunkX, int chunkZ) {
        // The chunk's area runs from minX to minX + 127, widened by seven blocks on every side.
        int minX = tileMin(chunkX), minZ = tileMin(chunkZ); for (Point point : points) if (point.x() >= minX-7 && point.x() <= minX+134 && point.z() >= minZ-7 && point.z() <= minZ+134) return true; return false;
    }

    /**
     * y is 0 while the corridor is laid out and holds the walking height in stored points.
     */
    public record Point(int x, int y, int z) {}
}
