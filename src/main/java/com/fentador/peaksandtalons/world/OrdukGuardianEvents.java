/*
 * Drives mobs tagged as orduk guardians, and the orduk boss, on the server, tying each one to a
 * nearby offering podium whose position is kept in the mob's persistent data. tickGuardian finds
 * that podium and credits kills to its KILLED value when the guardian dies. It hands eagles to
 * perched, which parks them on a perch or, once roused, orbits and dives at players in the arena;
 * other guardians are leashed and retargeted every 20 ticks. Eagle movement goes through fly,
 * which shares a per-podium collision grid (GRIDS) and per-mob plans (PLANS), while TURNS lets one
 * eagle per podium dive at a time; all three are cleared when the server stops.
 */
package com.fentador.peaksandtalons.world;

import com.fentador.peaksandtalons.block.OrdukOfferingPodiumBlock;
import com.fentador.peaksandtalons.entity.EagleEntity;
import com.fentador.peaksandtalons.entity.OrdukEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Registered automatically on the mod's event bus; each handler is static and is called for every
 * entity or interaction, so each filters on the guardian tag or entity type first.
 */
@EventBusSubscriber(modid = "peaksandtalons")
public final class OrdukGuardianEvents {
    /**
     * Entity tag marking a guardian; an eagle's slot comes from the same tag with "_0", "_1" or
     * "_2" appended.
     */
    public static final String GUARDIAN = "orduk_guardian";
    /**
     * Persistent-data keys: HOME holds the podium as BlockPos.asLong, PERCH a list of doubles read
     * as x, y, z, yaw, CALM counts quiet intruder checks, RETURN_TICKS counts ticks spent flying
     * home, and STRIKE is the strike cooldown in ticks.
     */
    private static final String HOME = "OrdukPodium";
    private static final String CREDITED = "OrdukKillCredited";
    private static final String PERCH = "OrdukPerch";
    private static final String ROUSED = "OrdukRoused";
    private static final String RETURNING = "OrdukReturning";
    private static final String CALM = "OrdukCalm";
    private static final String RETURN_TICKS = "OrdukReturnTicks";
    private static final String FREE = "OrdukFreeFlying";
    private static final String STRIKE = "OrdukStrike";
    /**
     * ARENA_REACH is the horizontal radius of the fallback arena cylinder; LEASH is the horizontal
     * distance at which a non-eagle guardian is teleported back.
     */
    private static final double ARENA_REACH = 20.5;
    private static final double LEASH = 56.0;
    private static final double ORBIT_RADIUS = 7.0;
    private static final double ORBIT_SPEED = 0.025;
    /**
     * ATTACK_TICKS is the length of a dive turn, BREATHER is both the strike cooldown and the
     * pause after a turn ends, and TURN_GRACE is how long past freeAt a slot other than the next
     * one must wait.
     */
    private static final int ATTACK_TICKS = 100;
    private static final int BREATHER = 30;
    private static final int TURN_GRACE = 20;

    private OrdukGuardianEvents() {
    }

    /**
     * Cancels every entity interaction on a tagged guardian and reports FAIL, so taming or any
     * other right-click use never goes through.
     */
    @SubscribeEvent
    public static void preventTaming(PlayerInteractEvent.EntityInteract event) {
        if (event.getTarget().getTags().contains(GUARDIAN)) {
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
        }
    }

    /**
     * Cancelling the pre-tick skips the guardian's whole entity tick for as long as the level is
     * on peaceful.
     */
    @SubscribeEvent
    public static void preserveOnPeaceful(EntityTickEvent.Pre event) {
        if (event.getEntity().getTags().contains(GUARDIAN)
                && event.getEntity().level().getDifficulty() == Difficulty.PEACEFUL) {
            event.setCanceled(true);
        }
    }

    /** Keeps a podium eagle on its perch, or, while roused, circles and dives at
     *  intruders in the arena. Returns false when the eagle should fall back to
     *  its normal AI (no perch could be found). */
    private static boolean perched(ServerLevel level, Mob eagle, BlockPos home, CompoundTag data) {
        // FREE is never cleared here, so an eagle that once found no perch stays on its normal AI
        // from then on.
        if (data.getBoolean(FREE)) {
            return false;
        }
        // The perch is looked up only once and then stored. If the eagle has no slot tag, slot
        // stays -1 and is passed to the selector as is.
        if (!data.contains(PERCH)) {
            int slot = -1;
            for (int i = 0; i < 3; i++) {
                // Later matches overwrite earlier ones, so an eagle with several slot tags uses
                // the highest index here.
                if (eagle.getTags().contains(GUARDIAN + "_" + i)) slot = i;
            }
            double[] p = OrdukSiteSelector.perch(level, home, slot);
            if (p == null) {
                data.putBoolean(FREE, true);
                eagle.setNoAi(false);
                return false;
            }
            // Indices 0 to 3 are read back below as x, y, z and yaw; ListTag returns 0.0 for any
            // index that is missing.
            ListTag tag = new ListTag();
            for (double v : p) tag.add(DoubleTag.valueOf(v));
            data.put(PERCH, tag);
        }
        // A dead eagle still gets its perch recorded but is not moved, and returning true keeps
        // tickGuardian out of its leash logic.
        if (!eagle.isAlive()) return true;
        ListTag point = data.getList(PERCH, Tag.TAG_DOUBLE);
        double perchX = point.getDouble(0);
        double perchY = point.getDouble(1);
        double perchZ = point.getDouble(2);
        float perchYaw = (float) point.getDouble(3);
        // Roused: AI and gravity stay off, so every movement comes from fly on each tick.
        if (data.getBoolean(ROUSED)) {
            eagle.setNoAi(true);
            eagle.setNoGravity(true);
            // The current target is kept between checks only while it is still a player who counts
            // as inside the arena.
            Player target = eagle.getTarget() instanceof Player livePlayer && inArena(level, livePlayer, home)
                    ? livePlayer : null;
            // Every 10 ticks the target is re-picked as the nearest intruder. Four quiet checks in
            // a row, about 40 ticks, calm the eagle and start its return to the perch.
            if (eagle.tickCount % 10 == 0) {
                Player raider = nearestIntruder(level, home, eagle);
                if (raider != null) {
                    data.putInt(CALM, 0);
                    target = raider;
                } else {
                    target = null;
                    int calm = data.getInt(CALM) + 1;
                    data.putInt(CALM, calm);
                    if (calm >= 4) {
                        data.putBoolean(ROUSED, false);
                        data.putBoolean(RETURNING, true);
                        data.putInt(CALM, 0);
                        data.putInt(RETURN_TICKS, 0);
                    }
                }
            }
            // Called every tick, so a null target clears any stale one.
            eagle.setTarget(target);
            // STRIKE drops by one per roused tick and never goes below zero; after a hit sets it
            // to 30, the eagle can strike again 30 ticks later.
            int cooldown = Math.max(0, data.getInt(STRIKE) - 1);
            data.putInt(STRIKE, cooldown);
            if (target != null) {
                int slot = slot(eagle);
                // Only the eagle holding the podium's dive turn dives; the others orbit the
                // target.
                boolean diving = attacker(level, eagle, home, slot);
                if (diving) {
                    // Bearing from the target to the eagle, used as the preferred descent angle so
                    // the eagle comes down on its own side of the target.
                    double before = Math.atan2(eagle.getZ() - target.getZ(), eagle.getX() - target.getX());
                    fly(level, eagle, home, target.position(), 0.55, before);
                    face(eagle, target.getX() - eagle.getX(), target.getZ() - eagle.getZ());
                    // A hit needs zero cooldown and the eagle's box, widened by 1 horizontally and
                    // 1.5 vertically, touching the target's box. The hit also hands the turn on to
                    // the next slot.
                    if (cooldown == 0 && eagle.getBoundingBox().inflate(1.0, 1.5, 1.0)
                            .intersects(target.getBoundingBox())) {
                        eagle.doHurtTarget(target);
                        data.putInt(STRIKE, BREATHER);
                        release(level, home, eagle, slot);
                    }
                } else {
                    // The three slots sit 120 degrees apart on a 7-block circle around the target
                    // at cruise height. The circle turns 0.025 radians per game tick, one full
                    // turn in about 251 ticks.
                    double angle = slot * Math.PI * 2.0 / 3.0 + level.getGameTime() * ORBIT_SPEED;
                    Vec3 spot = new Vec3(
                            target.getX() + Math.cos(angle) * ORBIT_RADIUS, cruise(home),
                            target.getZ() + Math.sin(angle) * ORBIT_RADIUS);
                    Vec3 prior = eagle.position();
                    fly(level, eagle, home, spot, 0.5);
                    // Facing follows actual movement; the 0.0001 limit on squared horizontal
                    // movement (0.01 blocks) keeps tiny shifts from spinning the eagle.
                    Vec3 movedDelta = eagle.position().subtract(prior);
                    if (movedDelta.horizontalDistanceSqr() > 0.0001) {
                        face(eagle, movedDelta.x, movedDelta.z);
                    } else {
                        // Not moving: keep facing the target.
                        face(eagle, target.getX() - eagle.getX(), target.getZ() - eagle.getZ());
                    }
                }
            }
            return true;
        }
        eagle.setNoAi(true);
        eagle.setTarget(null);
        // A player who hurt the eagle becomes the intruder. If it was hurt by anything else, the
        // nearest player within 48 blocks is used; otherwise the arena is scanned every 5 ticks.
        Player intruder = eagle.hurtTime > 0 && eagle.getLastHurtByMob() instanceof Player hurtBy
                ? hurtBy : null;
        if (intruder == null && eagle.hurtTime > 0) {
            intruder = level.getNearestPlayer(eagle, 48.0);
        }
        if (intruder == null && eagle.tickCount % 5 == 0) {
            intruder = intruder(level, home);
        }
        if (intruder != null) {
            // Every guardian eagle within 32 blocks whose HOME equals this podium is roused
            // against the same intruder, so waking one wakes the group.
            AABB guardianArea = new AABB(home).inflate(32.0);
            for (EagleEntity mate : level.getEntitiesOfClass(EagleEntity.class, guardianArea,
                    mate -> mate.getTags().contains(GUARDIAN)
                            && mate.getPersistentData().contains(HOME)
                            && mate.getPersistentData().getLong(HOME) == home.asLong())) {
                rouse(mate, intruder);
            }
            rouse(eagle, intruder);
            return true;
        }
        // The return flight ends once the eagle is within 0.5 blocks of the perch or after 600
        // ticks; either way it then falls through to the snap onto the perch below.
        if (data.getBoolean(RETURNING)) {
            int returnTicks = data.getInt(RETURN_TICKS) + 1;
            data.putInt(RETURN_TICKS, returnTicks);
            Vec3 perch = new Vec3(perchX, perchY, perchZ);
            if (eagle.position().distanceTo(perch) > 0.5 && returnTicks < 600) {
                eagle.setNoGravity(true);
                Vec3 prior = eagle.position();
                fly(level, eagle, home, perch, 0.45);
                Vec3 movedDelta = eagle.position().subtract(prior);
                if (movedDelta.horizontalDistanceSqr() > 0.0001) {
                    face(eagle, movedDelta.x, movedDelta.z);
                }
                return true;
            }
            data.putBoolean(RETURNING, false);
        }
        eagle.setNoGravity(false);
        // 0.04 is a squared distance, so the eagle is moved exactly onto the perch only when it is
        // more than 0.2 blocks away.
        if (eagle.distanceToSqr(perchX, perchY, perchZ) > 0.04) {
            eagle.moveTo(perchX, perchY, perchZ, perchYaw, 0.0F);
            eagle.setDeltaMovement(Vec3.ZERO);
        }
        // Yaw, head and body rotation are set every tick so a perched eagle keeps facing the
        // stored perch yaw.
        eagle.setYRot(perchYaw);
        eagle.setYHeadRot(perchYaw);
        eagle.setYBodyRot(perchYaw);
        return true;
    }

    // ---------- one-at-a-time diving, owned by the arena ----------
    // Per podium only the turn holder dives; turns pass on in slot order.
    // Nothing here is persisted: a world reload starts fresh.
    private record Turn(UUID holder, long until, int lastSlot, long freeAt) {}

    /**
     * Keyed by the podium's BlockPos.asLong and wrapped in a synchronized map.
     */
    private static final Map<Long, Turn> TURNS = Collections.synchronizedMap(new HashMap<>());

    /**
     * Unlike the loop in perched, this returns the first matching slot tag, and 0 for an eagle
     * without one.
     */
    private static int slot(Mob eagle) {
        for (int i = 0; i < 3; i++) if (eagle.getTags().contains(GUARDIAN + "_" + i)) return i;
        return 0;
    }

    /**
     * Returns true when this eagle holds or takes the podium's dive turn. For example, if slot 0
     * releases at tick 100, freeAt becomes 130; slot 1 may take the turn from tick 130, while
     * slots 0 and 2 must wait until tick 150.
     */
    private static boolean attacker(ServerLevel level, Mob eagle, BlockPos home, int slot) {
        long now = level.getGameTime();
        Turn turn = TURNS.get(home.asLong());
        // A dead holder must not pin the turn forever.
        if (turn != null && turn.holder() != null) {
            if (turn.holder().equals(eagle.getUUID())) {
                // Inside its own window the holder keeps diving; once the window has passed,
                // release starts the breather.
                if (now < turn.until()) return true;
                release(level, home, eagle, slot);
                return false;
            }
            var holder = level.getEntity(turn.holder());
            // Live holder running inside their window: hands off. Anything else
            // (finished run still ticking down, dead, despawned) votes release.
            if (now < turn.until() && holder instanceof Mob live
                    && live.isAlive()
                    && live.getPersistentData().getBoolean(ROUSED)) {
                return false;
            }
            // A stale turn is replaced by an empty one that is free at once, and lastSlot is kept
            // so the slot order continues.
            turn = new Turn(null, 0, turn.lastSlot(), now);
            TURNS.put(home.asLong(), turn);
        }
        // No one starts a dive during the breather.
        if (turn != null && now < turn.freeAt()) return false;
        // With no turn recorded yet, any slot may take the first turn.
        int expected = turn == null ? -1 : (turn.lastSlot() + 1) % 3;
        boolean myTurn = turn == null || slot == expected || now >= turn.freeAt() + TURN_GRACE;
        if (!myTurn) return false;
        // freeAt is 0 while a turn is held; release records the real value.
        TURNS.put(home.asLong(), new Turn(eagle.getUUID(), now + ATTACK_TICKS, slot, 0));
        return true;
    }

    /**
     * Only the current holder can release a turn. Release records its slot as lastSlot and sets
     * freeAt to now plus BREATHER.
     */
    private static void release(ServerLevel level, BlockPos home, Mob eagle, int slot) {
        Turn turn = TURNS.get(home.asLong());
        if (turn != null && eagle.getUUID().equals(turn.holder())) {
            TURNS.put(home.asLong(), new Turn(null, 0, slot, level.getGameTime() + BREATHER));
        }
    }

    // ---------- grid flight ----------
    // Per podium, a cruise-height grid of collision checks is cached and
    // searched breadth-first to route around obstacles.
    private record Vec(double x, double y, double z) {}

    /**
     * x0 and z0 are the world block coordinates of cell (0,0). The free array is indexed i * GN +
     * j, with i the x offset and j the z offset, and made is the game time the grid was built.
     */
    private record Grid(int x0, int z0, boolean[] free, long made) {}

    /**
     * Keyed by the podium's BlockPos.asLong, like TURNS.
     */
    private static final Map<Long, Grid> GRIDS = Collections.synchronizedMap(new HashMap<>());

    // Plans are held per guardian: the destination they were made for and the
    // approach point chosen near it.
    private record Plan(double dx, double dy, double dz, double ax, double ay, double az, boolean open, long made) {}

    /**
     * Keys are held weakly, so plans of mobs that are no longer referenced can be dropped. Wrapped
     * in a synchronized map. Fields dx to dz are the destination, ax to az the approach point, and
     * open records whether a clear descent column was found.
     */
    private static final Map<Mob, Plan> PLANS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String ORDUK_HOME = "OrdukHallPodium";
    // Grid side length in blocks, centred on the podium.
    private static final int GN = 53;

    /** Flight height used while crossing the arena. */
    private static double cruise(BlockPos home) {
        return home.getY() + 10.5;
    }

    /**
     * Tests the mob's box at (x, z) as one tall box from y0 up to the higher of y0 and y1 plus the
     * mob's height. It is true only if nothing collides anywhere in that span.
     */
    private static boolean column(ServerLevel level, Mob e, double x, double y0, double y1, double z) {
        double w = e.getBbWidth() / 2.0F;
        double h = e.getBbHeight();
        return level.noCollision(e, new AABB(x - w, y0, z - w, x + w, Math.max(y0, y1) + h, z + w));
    }

    /** Point on a ring around the podium, close to the bearing towards
     *  (fx, fz), whose column is clear from low up to cruise height. */
    private static Vec openPoint(ServerLevel level, Mob e, BlockPos home, double fx, double fz, double low) {
        // Centre of the podium block.
        double sx = home.getX() + 0.5;
        double sz = home.getZ() + 0.5;
        double a0 = Math.atan2(fz - sz, fx - sx);
        // The 8-block ring is tried first, then rings further out and in, each at offsets up to
        // 0.8 radians (about 46 degrees) on either side of the bearing. If none is clear, an
        // unchecked point 8 blocks along the bearing is returned.
        double[] rings = {8, 9, 10, 7, 11, 12};
        for (double r : rings) {
            for (double d : new double[] {0, 0.2, -0.2, 0.4, -0.4, 0.6, -0.6, 0.8, -0.8}) {
                double x = sx + Math.cos(a0 + d) * r;
                double z = sz + Math.sin(a0 + d) * r;
                if (column(level, e, x, low, cruise(home), z)) {
                    return new Vec(x, low, z);
                }
            }
        }
        return new Vec(sx + Math.cos(a0) * 8, low, sz + Math.sin(a0) * 8);
    }

    /** Point near the destination whose column is clear up to cruise height,
     *  searching outwards; angles around prefer are tried first unless it is
     *  NaN. Null if none is found. */
    private static Vec descent(ServerLevel level, Mob e, BlockPos home, Vec3 d, double prefer) {
        // Without a preferred angle the destination itself is tried first; with one, a point 2
        // blocks out is tried first, so the eagle comes down beside the target.
        double[] radii = Double.isNaN(prefer)
                ? new double[] {0, 1, 1.5, 2, 2.5, 3, 4, 5}
                : new double[] {2, 1.5, 3, 1, 2.5, 4, 0, 5};
        for (double r : radii) {
            for (int k = 0; k < (r == 0 ? 1 : 8); k++) {
                // Alternate sides of the preferred angle in 45 degree steps.
                double a = !Double.isNaN(prefer)
                        ? prefer + ((k + 1) / 2) * (k % 2 == 1 ? 1 : -1) * Math.PI / 4
                        : k * Math.PI / 4;
                // For k = 0 to 7 the angle steps through prefer, +45, -45, +90, -90, +135, -135
                // and +180 degrees.
                double x = d.x + Math.cos(a) * r;
                double z = d.z + Math.sin(a) * r;
                // Each spot is tried just above the destination's height, then 1.6 blocks above
                // it.
                for (double low : new double[] {d.y + 0.1, d.y + 1.6}) {
                    if (column(level, e, x, low, cruise(home), z)) {
                        return new Vec(x, low, z);
                    }
                }
            }
        }
        return null;
    }

    /**
     * The grid is tested only at cruise height and sized from the box of the mob that builds it;
     * that grid then serves every mob at this podium until it is rebuilt.
     */
    private static Grid grid(ServerLevel level, Mob e, BlockPos home) {
        // Rebuild the cached grid every 6000 ticks.
        long now = level.getGameTime();
        Grid g = GRIDS.get(home.asLong());
        if (g != null && now - g.made() < 6000) return g;
        int x0 = home.getX() - GN / 2;
        int z0 = home.getZ() - GN / 2;
        boolean[] free = new boolean[GN * GN];
        double w = e.getBbWidth() / 2.0F;
        double h = e.getBbHeight();
        double y = cruise(home);
        for (int i = 0; i < GN; i++) {
            for (int j = 0; j < GN; j++) {
                double gx = x0 + i + 0.5;
                double gz = z0 + j + 0.5;
                free[i * GN + j] = level.noCollision(e,
                        new AABB(gx - w, y, gz - w, gx + w, y + h, gz + w));
            }
        }
        g = new Grid(x0, z0, free, now);
        GRIDS.put(home.asLong(), g);
        return g;
    }

    /**
     * Searches a 13 by 13 cell window around the cell containing (x, z), clipped to the grid.
     * Returns -1 if no free cell is in the window, including when the point is more than 6 cells
     * outside the grid.
     */
    private static int nearestFree(Grid g, double x, double z) {
        int ci = (int) Math.floor(x) - g.x0();
        int cj = (int) Math.floor(z) - g.z0();
        int best = -1;
        double bd = Double.MAX_VALUE;
        for (int i = Math.max(0, ci - 6); i < Math.min(GN, ci + 7); i++) {
            for (int j = Math.max(0, cj - 6); j < Math.min(GN, cj + 7); j++) {
                if (!g.free()[i * GN + j]) continue;
                double d = Math.pow(i + 0.5 + g.x0() - x, 2) + Math.pow(j + 0.5 + g.z0() - z, 2);
                if (d < bd) {
                    bd = d;
                    best = i * GN + j;
                }
            }
        }
        return best;
    }

    // Breadth-first search over the free grid cells; returns a point a few
    // cells along the path, or null when there is no path or it is too short.
    private static Vec waypoint(Grid g, Vec3 from, double tx, double tz, double y) {
        // Start and goal are snapped to their nearest free cells; if either has none, there is no
        // waypoint.
        int s = nearestFree(g, from.x, from.z);
        int t = nearestFree(g, tx, tz);
        if (s < 0 || t < 0) return null;
        int[] prev = new int[GN * GN];
        // -2 marks an unvisited cell and -1 marks the start, which ends the walk back below.
        Arrays.fill(prev, -2);
        prev[s] = -1;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(s);
        while (!queue.isEmpty()) {
            int c = queue.poll();
            if (c == t) break;
            int ci = c / GN, cj = c % GN;
            for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                int ni = ci + d[0], nj = cj + d[1];
                if (ni < 0 || nj < 0 || ni >= GN || nj >= GN) continue;
                int n = ni * GN + nj;
                if (g.free()[n] && prev[n] == -2) {
                    prev[n] = c;
                    queue.add(n);
                }
            }
        }
        if (prev[t] == -2) return null;
        ArrayList<Integer> path = new ArrayList<>();
        // Walks prev from the goal back to the start, inserting at the front so the path runs
        // start first.
        for (int c = t; c != -1; c = prev[c]) path.add(0, c);
        // A path of two cells or fewer means the goal cell is the start or next to it, and the
        // caller then flies straight at the approach point.
        if (path.size() <= 2) return null;
        int c = path.get(2); // cap to two grid cells per decision
        return new Vec(g.x0() + c / GN + 0.5, y, g.z0() + c % GN + 0.5);
    }

    /** One steering step toward a destination, climbing to cruise height to
     *  cross the arena and dropping down a clear column near the target. */
    private static void fly(ServerLevel level, Mob e, BlockPos home, Vec3 dest, double speed) {
        fly(level, e, home, dest, speed, Double.NaN);
    }

    /** As above; prefer is the angle around the destination tried first for
     *  the descent column, or NaN for none. */
    private static void fly(ServerLevel level, Mob e, BlockPos home, Vec3 dest, double speed, double prefer) {
        long now = level.getGameTime();
        Vec3 pos = e.position();
        double cruise = cruise(home);
        Plan plan = PLANS.get(e);
        // Re-plan when the plan is older than 10 ticks or the destination moved.
        if (plan == null || now - plan.made() > 10
                || (Math.abs(plan.dx() - dest.x) + Math.abs(plan.dy() - dest.y) + Math.abs(plan.dz() - dest.z) > 1.0)) {
            // The descent column is preferred. If none is found, a ring point near the
            // destination's bearing is used at dest.y + 0.5 with open false, so the eagle stops at
            // that point and never heads for the destination.
            Vec d = descent(level, e, home, dest, prefer);
            Vec a = d != null ? d : openPoint(level, e, home, dest.x, dest.z, dest.y + 0.1);
            plan = new Plan(dest.x, dest.y, dest.z, a.x(), d != null ? a.y() : dest.y + 0.5, a.z(), d != null, now);
            PLANS.put(e, plan);
        }
        double ax = plan.ax();
        double ay = plan.ay();
        double az = plan.az();
        // hdA is the horizontal distance to the approach point and hd the horizontal distance to
        // the destination.
        double hdA = Math.hypot(ax - pos.x, az - pos.z);
        double hd = Math.hypot(dest.x - pos.x, dest.z - pos.z);
        // The eagle can climb if it is already near cruise height or its column up to cruise
        // height is clear.
        boolean canRise = pos.y >= cruise - 0.5 || column(level, e, pos.x, pos.y, cruise, pos.z);
        Vec3 goal;
        if (plan.open() && Math.abs(pos.y - dest.y) < 3
                && hd < 4) {
            goal = dest; // close enough to go straight for the destination
        } else if (!canRise && hdA > 1 && !(hdA < 3 && Math.abs(pos.y - ay) < 1.5)) {
            // Blocked above: move sideways to an open column first, then climb.
            Vec o = openPoint(level, e, home, pos.x, pos.z, pos.y);
            // If the open point is more than 1 block away horizontally, the eagle moves there at
            // its current height; otherwise it climbs straight up there.
            goal = Math.hypot(o.x() - pos.x, o.z() - pos.z) > 1
                    ? new Vec3(o.x(), pos.y, o.z()) : new Vec3(o.x(), cruise, o.z());
        } else if ((hdA > 1 && pos.y > ay + 1.5) || hdA > 3) {
            // Climb to cruise height first, then follow the grid toward the
            // planned approach point.
            if (pos.y < cruise - 0.5 && hdA > 1) {
                goal = new Vec3(pos.x, cruise, pos.z);
            } else {
                Vec w = waypoint(grid(level, e, home), pos, ax, az, cruise);
                goal = w != null ? new Vec3(w.x(), cruise, w.z()) : new Vec3(ax, cruise, az);
            }
        } else if (Math.abs(pos.y - ay) > 0.3 || hdA > 0.3) {
            // Final approach: a straight line to the approach point until it is within 0.3 blocks
            // both vertically and horizontally.
            goal = new Vec3(ax, ay, az);
        } else {
            // At the approach point: head for the destination if its column is
            // clear, otherwise stay on the approach point.
            goal = plan.open() ? dest : new Vec3(ax, ay, az);
        }
        Vec3 v = goal.subtract(pos);
        // The step is capped at speed: a goal 3 blocks away at speed 0.5 moves the eagle 0.5
        // blocks, while a closer goal is reached in one step. Collision is applied by move.
        if (v.length() > speed) v = v.normalize().scale(speed);
        e.setDeltaMovement(Vec3.ZERO);
        e.move(MoverType.SELF, v);
        // Hover: nothing else should carry momentum between moves.
        e.setDeltaMovement(Vec3.ZERO);
    }

    private static void face(Mob e, double dx, double dz) {
        // Gives Minecraft yaw in degrees: moving toward +z gives 0, and moving toward +x gives
        // -90.
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        e.setYRot(yaw);
        e.setYHeadRot(yaw);
        e.setYBodyRot(yaw);
    }

    /**
     * Picks the arena player closest to the mob by squared distance, or null if the arena is
     * empty.
     */
    private static Player nearestIntruder(ServerLevel level, BlockPos home, Mob eagle) {
        Player best = null;
        double bestD = Double.MAX_VALUE;
        for (ServerPlayer player : level.players()) {
            if (inArena(level, player, home)) {
                double d = player.distanceToSqr(eagle);
                if (d < bestD) {
                    bestD = d;
                    best = player;
                }
            }
        }
        return best;
    }

    /**
     * The eagle is roused for any player, but a creative or spectator player is never set as its
     * target.
     */
    private static void rouse(Mob eagle, Player target) {
        CompoundTag data = eagle.getPersistentData();
        data.putBoolean(ROUSED, true);
        data.putBoolean(RETURNING, false);
        data.putInt(CALM, 0);
        eagle.setNoAi(true);
        eagle.setNoGravity(true);
        if (!target.isCreative() && !target.isSpectator()) {
            eagle.setTarget(target);
        }
    }

    private static boolean inArena(ServerLevel level, Player player, BlockPos home) {
        if (player.level() != level || player.isCreative() || player.isSpectator() || !player.isAlive()) {
            return false;
        }
        // The hall's own bounds decide when known; otherwise a cylinder
        // around the podium is used.
        Boolean hall = OrdukSiteSelector.inHall(level, home,
                player.getX(), player.getY(), player.getZ());
        if (hall != null) {
            return hall;
        }
        // Fallback cylinder: within 20.5 blocks of the podium centre horizontally, and from 4
        // below to 16 above the podium's y. For example, a player 20 blocks east and 10 blocks up
        // is inside.
        double dx = player.getX() - (home.getX() + 0.5);
        double dz = player.getZ() - (home.getZ() + 0.5);
        double dy = player.getY() - home.getY();
        return dx * dx + dz * dz <= ARENA_REACH * ARENA_REACH && dy >= -4 && dy <= 16;
    }

    /**
     * Returns the first arena player in the level's player list, which need not be the nearest.
     */
    private static Player intruder(ServerLevel level, BlockPos home) {
        for (ServerPlayer player : level.players()) {
            if (inArena(level, player, home)) {
                return player;
            }
        }
        return null;
    }

    // ---------- orduk: one boss, no arena lock ----------

    /** Finds the orduk's podium once (the first one within reach) and, whenever
     *  it has no valid player target, targets the nearest player in that arena. */
    @SubscribeEvent
    public static void tickOrduk(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof OrdukEntity orduk)
                || !(orduk.level() instanceof ServerLevel level) || !orduk.isAlive()) {
            return;
        }
        CompoundTag data = orduk.getPersistentData();
        if (!data.contains(ORDUK_HOME)) {
            // Until a result is stored, the scan runs once every 20 ticks over a 25 by 13 by 25
            // box around the orduk; hasChunkAt skips positions in chunks that are not loaded.
            if (orduk.tickCount % 20 != 1) return;
            BlockPos o = orduk.blockPosition();
            BlockPos found = null;
            for (BlockPos c : BlockPos.betweenClosed(o.offset(-12, -6, -12), o.offset(12, 6, 12))) {
                if (level.hasChunkAt(c)
                        && level.getBlockState(c).getBlock() instanceof OrdukOfferingPodiumBlock) {
                    found = c.immutable();
                    break;
                }
            }
            // Cache the miss too, so an orduk without a podium does not rescan.
            data.putLong(ORDUK_HOME, found != null ? found.asLong() : Long.MIN_VALUE);
            return;
        }
        long h = data.getLong(ORDUK_HOME);
        if (h == Long.MIN_VALUE) return; // no podium nearby
        // A live survival or adventure target is kept even if it has left the arena; otherwise the
        // nearest arena player, if any, becomes the target.
        if (orduk.getTarget() instanceof Player p && p.isAlive() && !p.isCreative() && !p.isSpectator()) {
            return;
        }
        Player intruder = nearestIntruder(level, BlockPos.of(h), orduk);
        if (intruder != null) {
            orduk.setTarget(intruder);
        }
    }

    @SubscribeEvent
    public static void serverStopped(ServerStoppedEvent event) {
        // These static maps live for the whole process, so emptying them here means the next
        // server started in the same process begins without old grids, plans or turns.
        GRIDS.clear();
        PLANS.clear();
        TURNS.clear();
    }

    @SubscribeEvent
    public static void tickGuardian(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Mob guardian)
                || !(guardian.level() instanceof ServerLevel level)
                || !guardian.getTags().contains(GUARDIAN)) {
            return;
        }

        CompoundTag data = guardian.getPersistentData();
        if (!data.contains(HOME)) {
            // Until a podium is found, scans run on tick 1 and then every 20 ticks, over a box 33
            // blocks wide reaching 16 blocks below and 2 blocks above the guardian.
            if (guardian.tickCount != 1 && guardian.tickCount % 20 != 0) {
                return;
            }
            BlockPos origin = guardian.blockPosition();
            for (BlockPos candidate : BlockPos.betweenClosed(
                    origin.offset(-16, -16, -16), origin.offset(16, 2, 16))) {
                if (level.hasChunkAt(candidate)
                        && level.getBlockState(candidate).getBlock() instanceof OrdukOfferingPodiumBlock) {
                    data.putLong(HOME, candidate.asLong());
                    // Once bound to a podium, the guardian is marked to persist so it does not
                    // despawn.
                    guardian.setPersistenceRequired();
                    break;
                }
            }
            if (!data.contains(HOME)) {
                return;
            }
        }

        BlockPos home = BlockPos.of(data.getLong(HOME));
        // deathTime stays above zero for the whole death animation, so CREDITED keeps the kill
        // from being counted on each of those ticks. Each slot tag found is passed to recordKill
        // on the podium's KILLED value. If the podium block is gone, nothing is credited and the
        // tick still ends here.
        if (guardian.deathTime > 0 && !data.getBoolean(CREDITED)) {
            BlockState state = level.getBlockState(home);
            if (state.getBlock() instanceof OrdukOfferingPodiumBlock) {
                int mask = state.getValue(OrdukOfferingPodiumBlock.KILLED);
                for (int i = 0; i < OrdukEncounterRules.GUARDIAN_COUNT; i++) {
                    if (guardian.getTags().contains(GUARDIAN + "_" + i)) {
                        mask = OrdukEncounterRules.recordKill(mask, i);
                    }
                }
                // UPDATE_ALL notifies neighbouring blocks and sends the change to clients.
                level.setBlock(home, state.setValue(OrdukOfferingPodiumBlock.KILLED, mask), Block.UPDATE_ALL);
                data.putBoolean(CREDITED, true);
            }
            return;
        }

        // perched returns false only for a free-flying eagle, which then gets the same leash and
        // targeting as any other guardian.
        if (guardian instanceof EagleEntity && perched(level, guardian, home, data)) return;

        // The rest runs once every 20 ticks for living guardians.
        if (!guardian.isAlive() || guardian.tickCount % 20 != 0) {
            return;
        }
        double dx = guardian.getX() - (home.getX() + 0.5);
        double dz = guardian.getZ() - (home.getZ() + 0.5);
        // Beyond 56 blocks horizontally or 24 blocks vertically from the podium, the guardian is
        // teleported to a spot 6 blocks east of and 2 blocks below the podium.
        if (dx * dx + dz * dz > LEASH * LEASH || Math.abs(guardian.getY() - home.getY()) > 24.0) {
            guardian.teleportTo(home.getX() + 6.5, home.getY() - 2, home.getZ() + 0.5);
        }
        // Targets the nearest player within 24 blocks, who need not be in the arena, unless that
        // player is creative or a spectator; otherwise the existing target is left as it is.
        Player player = level.getNearestPlayer(guardian, 24.0);
        if (player != null && !player.isCreative() && !player.isSpectator()) {
            guardian.setTarget(player);
        }
    }
}
