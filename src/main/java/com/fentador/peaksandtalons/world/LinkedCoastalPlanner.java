/*
 * Searches one 1024-block region for a coastal cave site joined by a route to a deep-water berth,
 * and returns that route or empty. The search builds memoized height and biome samplers, collects
 * ocean berths on a 32-block grid, ranks high shoulder points near them, then tries each shoulder
 * in four rotations through cheap interpolated checks before costly exact ones. Budgets on
 * shoulders, anchors and full berth checks bound the work, and a lower-rise route is kept as a
 * fallback. Results are cached per random state and region so concurrent callers share one
 * computation, and Diagnostics counts why each candidate was rejected.
 */
package com.fentador.peaksandtalons.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;
import java.util.function.IntBinaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class LinkedCoastalPlanner {
  /**
   * One region spans 1024 blocks, which is 64 chunks; that is why region indices come from
   * dividing chunk coordinates by 64.
   */
  public static final int REGION_BLOCKS = 1024;
  /**
   * Spacing of the berth scan, and the coarser of the two grids the public coastal entry accepts.
   */
  public static final int GRID = 32;

  /**
   * Keyed weakly by RandomState, so a world's entries can be dropped once its state is
   * unreachable; each inner map holds one future per packed region key.
   */
  private static final Map<RandomState, ConcurrentHashMap<Long, CompletableFuture<Optional<LinkedCoastalRoute>>>> CACHE =
      Collections.synchronizedMap(new WeakHashMap<>());
  /**
   * Most shoulders kept after spacing; later ones in rank order are never tried.
   */
  static final int SHOULDER_BUDGET = 40;
  /**
   * Most shoulder and base pairs that may reach the exact blend and foundation checks in one
   * search before it stops with whatever fallback it has.
   */
  static final int ANCHOR_BUDGET = 48;
  /**
   * Most distinct berths that may get the step-2 water check in one search; repeat checks of a
   * berth come from testedWater and do not count.
   */
  static final int BERTH_FULL_BUDGET = 16;

  /**
   * Spacing of the exact height lattice that the fast sampler interpolates and that shoulder
   * heights are read on.
   */
  static final int LATTICE = 8;

  private LinkedCoastalPlanner() {}

  public static Optional<LinkedCoastalRoute> plan(Structure.GenerationContext c) {
    // Chunk x 100 gives floorDiv(100, 64) = 1, and chunk x -1 gives -1, so negative chunks land in
    // the region below zero.
    return OrdukSiteSelector.routeFor(c.randomState(), Math.floorDiv(c.chunkPos().x, 64),
        Math.floorDiv(c.chunkPos().z, 64));
  }

  /**
   * Only one caller computes a region; every concurrent or later caller for the same random state
   * and region blocks on the same future.
   */
  public static Optional<LinkedCoastalRoute> planAnyRegion(Structure.GenerationContext c) {
    int rx = Math.floorDiv(c.chunkPos().x, 64), rz = Math.floorDiv(c.chunkPos().z, 64);
    // Packs rx into the high 32 bits and rz into the low 32; rx = 1, rz = -1 gives
    // 0x00000001FFFFFFFF, and masking rz keeps its sign bits from flipping rx.
    long key = ((long) rx << 32) ^ (rz & 0xffffffffL);
    ConcurrentHashMap<Long, CompletableFuture<Optional<LinkedCoastalRoute>>> regions =
        CACHE.computeIfAbsent(c.randomState(), unused -> new ConcurrentHashMap<>());
    CompletableFuture<Optional<LinkedCoastalRoute>> mine = new CompletableFuture<>();
    // putIfAbsent makes the claim atomic: whoever inserts first does the work, and the rest join
    // the winner's future.
    var existing = regions.putIfAbsent(key, mine);
    if (existing != null) return existing.join();
    try {
      mine.complete(select(c, rx, rz));
    } catch (Throwable t) {
      mine.complete(Optional.empty());
    }
    // Once the map passes 512 regions it is pruned toward 384, keeping memory bounded while work
    // is still in progress.
    if (regions.size() > 512) {
      for (Long k : new ArrayList<>(regions.keySet())) {
        if (regions.size() <= 384) break;
        // Only finished futures are removed, since returning null from computeIfPresent deletes
        // the entry; pending ones and this call's own key stay so their waiters still resolve.
        if (k != key) regions.computeIfPresent(k, (unused, f) -> f.isDone() ? null : f);
      }
    }
    return mine.join();
  }

  /**
   * Counts rejection reasons by name and keeps a few text samples; TreeMap keeps both sorted by
   * key in printed output.
   */
  public static final class Diagnostics {
    public final Map<String, Long> counts = new TreeMap<>();
    public final Map<String, List<String>> samples = new TreeMap<>();

    /**
     * Keeps at most eight samples per key so long runs stay small.
     */
    void sample(String key, String value) {
      List<String> list = samples.computeIfAbsent(key, k -> new ArrayList<>());
      if (list.size() < 8) list.add(value);
    }

    /**
     * Seeds the listed reasons with zero so they appear in output even when never hit.
     */
    public Diagnostics() {
      for (String key : List.of("centers", "summit", "berth_region_margin", "berth_biome",
          "berth_depth", "no_near_ocean", "oriented", "anchor_budget", "anchors_unexamined",
          "blend_base_height", "blend_summit", "blend_core_anchor", "blend_border",
          "blend_column_raise", "blend_surface_volume", "blend_accepted", "foundation_fluid",
          "foundation_air", "route_geometry", "berth_sparse_depth", "berth_sparse_biome",
          "berth_budget", "berth_full_depth", "berth_full_biome", "berth_full_checked",
          "route_support", "route_cut", "route_interior", "route_frozen", "accepted")) {
        counts.put(key, 0L);
      }
    }

    /**
     * Measures, on four edges of the cave's local frame, how far the blend cap rises above the
     * terrain floor; faces 0 and 1 are z = 25 and z = 80 across x -8..56, faces 2 and 3 are x = -8
     * and x = 56 across z 25..80.
     */
    void border(CoastalCavernPlan.Terrain t, int base, String origin) {
      if (!detailEnabled) return;
      int[] deficit = new int[4];
      for (int x = -8; x <= 56; x++) {
        deficit[0] = Math.max(deficit[0], MountainBlend.cap(x, 25, base) - t.floor(x, 25));
        deficit[1] = Math.max(deficit[1], MountainBlend.cap(x, 80, base) - t.floor(x, 80));
      }
      for (int z = 25; z <= 80; z++) {
        deficit[2] = Math.max(deficit[2], MountainBlend.cap(-8, z, base) - t.floor(-8, z));
        deficit[3] = Math.max(deficit[3], MountainBlend.cap(56, z, base) - t.floor(56, z));
      }
      // Deficits start at zero, so places where terrain is above the cap count as no deficit; a
      // worst of 12 falls in the 9_16 bucket.
      int worst = 0;
      for (int i = 0; i < 4; i++) {
        if (deficit[i] > 0) add("boundary_face_" + i);
        worst = Math.max(worst, deficit[i]);
      }
      add("boundary_deficit_"
          + (worst <= 8 ? "1_8"
              : worst <= 16 ? "9_16"
              : worst <= 32 ? "17_32" : "over32"));
      // Tracks the smallest worst deficit seen so far; the missing key reads as Long.MAX_VALUE, so
      // the first call always records its sample.
      if (worst < counts.getOrDefault("boundary_best_deficit", Long.MAX_VALUE)) {
        counts.put("boundary_best_deficit", (long) worst);
        samples.put("boundary_best",
            new ArrayList<>(List.of(origin + " front/back/left/right=" + Arrays.toString(deficit))));
      }
    }

    void add(String key) {
      add(key, 1);
    }

    void add(String key, long n) {
      counts.merge(key, n, Long::sum);
    }

    @Override
    public String toString() {
      return counts.toString();
    }

    /**
     * Left false by the no-argument constructor, which makes border a no-op unless details are
     * requested.
     */
    private boolean detailEnabled;

    public Diagnostics(boolean details) {
      this();
      detailEnabled = details;
    }
  }

  /**
   * Default search over the whole interior window on the 8-block lattice, with a throwaway
   * Diagnostics.
   */
  public static Optional<LinkedCoastalRoute> select(
      Structure.GenerationContext c, int rx, int rz) {
    return coastal(c, rx, rz, LATTICE, new Diagnostics());
  }

  public static Optional<LinkedCoastalRoute> coastal(
      Structure.GenerationContext c, int rx, int rz, int grid, Diagnostics d) {
    // Only the lattice and the berth grid spacing are accepted.
    if (grid != LATTICE && grid != GRID) throw new IllegalArgumentException("grid");
    // Candidate centers stay 128 blocks inside each region edge, so x runs from x0 + 128 to x0 +
    // 864.
    return coastal(c, rx, rz, grid, d, rx * REGION_BLOCKS + 128, rx * REGION_BLOCKS + 864,
        rz * REGION_BLOCKS + 128, rz * REGION_BLOCKS + 864);
  }

  /**
   * Narrows the search window to within 4 blocks of a given center, clamped to the region's
   * interior window, with grid 1.
   */
  public static Optional<LinkedCoastalRoute> alignment(
      Structure.GenerationContext c, int rx, int rz, int cx, int cz, Diagnostics d) {
    return coastal(c, rx, rz, 1, d,
        Math.max(rx * REGION_BLOCKS + 128, cx - 4), Math.min(rx * REGION_BLOCKS + 864, cx + 4),
        Math.max(rz * REGION_BLOCKS + 128, cz - 4), Math.min(rz * REGION_BLOCKS + 864, cz + 4));
  }

  /**
   * Shared search over an explicit window of centers; returns a preferred-rise route as soon as
   * one passes, else the first lower-rise route found, else empty.
   */
  private static Optional<LinkedCoastalRoute> coastal(
      Structure.GenerationContext c, int rx, int rz, int grid, Diagnostics d,
      int minCX, int maxCX, int minCZ, int maxCZ) {
    int sea = c.chunkGenerator().getSeaLevel(), x0 = rx * REGION_BLOCKS, z0 = rz * REGION_BLOCKS;
    // lowBase is the least cave base above sea; ceilingBase keeps 53 blocks plus one between a
    // base and the top build limit.
    int lowBase = sea + CoastalCavernPlan.MIN_RISE, ceilingBase = c.heightAccessor().getMaxBuildHeight() - 1 - 53;
    Map<Long, Integer> heights = new HashMap<>();
    // Memoized surface heights; height_samples counts only real generator calls, not cache hits.
    IntBinaryOperator exact = (x, z) -> heights.computeIfAbsent(BlockPos.asLong(x, 0, z), k -> {
      d.add("height_samples");
      return c.chunkGenerator().getFirstOccupiedHeight(
          x, z, Heightmap.Types.OCEAN_FLOOR_WG, c.heightAccessor(), c.randomState());
    });
    // Bilinear blend of the four lattice corners around x, z; x = 13 gives gx = 8, fx = 0.625, and
    // x = -3 gives gx = -8, fx = 0.625 through floorDiv. Corners are skipped when a fraction is
    // zero, so lattice points cost one sample.
    IntBinaryOperator fast = (x, z) -> {
      int gx = Math.floorDiv(x, LATTICE) * LATTICE, gz = Math.floorDiv(z, LATTICE) * LATTICE;
      double fx = (x - gx) / (double) LATTICE, fz = (z - gz) / (double) LATTICE;
      double v00 = exact.applyAsInt(gx, gz), v10 = fx == 0 ? v00 : exact.applyAsInt(gx + LATTICE, gz);
      if (fz == 0) {
        return (int) Math.floor(v00 + (v10 - v00) * fx);
      }
      double v01 = exact.applyAsInt(gx, gz + LATTICE);
      double v11 = fx == 0 ? v01 : exact.applyAsInt(gx + LATTICE, gz + LATTICE);
      return (int) Math.floor((v00 + (v10 - v00) * fx) * (1 - fz) + (v01 + (v11 - v01) * fx) * fz);
    };
    Map<Long, Boolean> biomes = new HashMap<>();
    // Memoized per 4x4 biome cell at sea level; true for non-frozen ocean biomes only.
    BiPredicate<Integer, Integer> ocean = (x, z) -> biomes.computeIfAbsent((((long) (x >> 2)) << 32) ^ ((z >> 2) & 0xffffffffL), k -> {
      Holder<Biome> biome = c.biomeSource().getNoiseBiome(
          x >> 2, sea >> 2, z >> 2, c.randomState().sampler());
      return biome.is(BiomeTags.IS_OCEAN) && !biome.is(Biomes.FROZEN_OCEAN)
          && !biome.is(Biomes.DEEP_FROZEN_OCEAN);
    });

    record Berth(int x, int z, int rotation) {}
    List<Berth> berths = new ArrayList<>();
    // Berth centers run from 160 to 832 blocks in at 32-block steps, 22 per axis.
    for (int bx = x0 + 160; bx <= x0 + 832; bx += GRID) {
      for (int bz = z0 + 160; bz <= z0 + 832; bz += GRID) {
        d.add("berth_centers");
        if (!ocean.test(bx, bz)) {
          d.add("berth_biome");
          continue;
        }
        // A berth needs a floor at least 11 blocks below sea level.
        if (exact.applyAsInt(bx, bz) > sea - 11) {
          d.add("berth_depth");
          continue;
        }
        // Each rotation is tested separately, so one position can yield up to four berths.
        for (int r = 0; r < 4; r++) if (berthClear(exact, ocean, bx, bz, r, sea, LATTICE, d, "sparse")) berths.add(new Berth(bx, bz, r));
      }
    }
    if (berths.isEmpty()) {
      d.add("no_berths");
      return Optional.empty();
    }

    record Shoulder(int x, int z, int distance) {}
    List<Shoulder> shoulders = new ArrayList<>();
    // Steps never go below the lattice spacing.
    int reach = 512, step = Math.max(grid, LATTICE);
    for (int cx = minCX; cx <= maxCX; cx += step) {
      for (int cz = minCZ; cz <= maxCZ; cz += step) {
        d.add("centers");
        int nearest = Integer.MAX_VALUE;
        for (Berth berth : berths) {
          int dx = cx - berth.x(), dz = cz - berth.z();
          nearest = Math.min(nearest, dx * dx + dz * dz);
        }
        // Centers farther than 512 blocks from every berth are dropped; the comparison uses
        // squared distance, 262144.
        if (nearest > reach * reach) {
          d.add("no_near_ocean");
          continue;
        }
        // Reads the exact height at the lattice point holding the center, the same point the
        // ranking below uses.
        if (exact.applyAsInt(Math.floorDiv(cx, LATTICE) * LATTICE,
            Math.floorDiv(cz, LATTICE) * LATTICE) < lowBase + CoastalCavernPlan.CORE_COVER) {
          d.add("shoulder_height");
          continue;
        }
        shoulders.add(new Shoulder(cx, cz, nearest));
      }
    }
    if (shoulders.isEmpty()) {
      d.add("no_shoulders");
      return Optional.empty();
    }
    // Ranks by height in 16-block bands, highest first, then nearest berth, then x and z; heights
    // 150 and 160 give keys -9 and -10, so 160 ranks first.
    shoulders.sort(Comparator.<Shoulder>comparingInt(s -> -exact.applyAsInt(
        Math.floorDiv(s.x(), LATTICE) * LATTICE, Math.floorDiv(s.z(), LATTICE) * LATTICE) / 16)
        .thenComparingInt(Shoulder::distance).thenComparingInt(Shoulder::x)
        .thenComparingInt(Shoulder::z));
    List<Shoulder> picked = new ArrayList<>();
    for (Shoulder sh : shoulders) {
      boolean near = false;
      for (Shoulder p : picked) {
        // A shoulder is skipped if it lies within 48 blocks on both axes of one already picked.
        if (Math.abs(p.x() - sh.x()) < 48 && Math.abs(p.z() - sh.z()) < 48) {
          near = true;
          break;
        }
      }
      if (!near) picked.add(sh);
      if (picked.size() >= SHOULDER_BUDGET) break;
    }
    Map<Berth, Boolean> testedWater = new HashMap<>();
    int anchors = 0;
    Optional<LinkedCoastalRoute> fallback = Optional.empty();
    // Each kept shoulder is tried in all four rotations.
    for (Shoulder shoulder : picked) for (int r = 0; r < 4; r++) {
        // Places the local point (24, 47) on the shoulder, so ox, oz is the local origin in world
        // coordinates.
        final int ox = shoulder.x() - LinkedCoastalRoute.rotate(24, 47, r)[0];
        final int oz = shoulder.z() - LinkedCoastalRoute.rotate(24, 47, r)[1];
        d.add("oriented");
        final int rotation = r;
        // Terrain views in the cave's local frame: fastT reads interpolated heights for cheap
        // filters, exactT real heights for final checks; neither reports ocean.
        CoastalCavernPlan.Terrain fastT = new CoastalCavernPlan.Terrain() {
          @Override public int floor(int x, int z) {
            int[] p = LinkedCoastalRoute.rotate(x, z, rotation);
            return fast.applyAsInt(ox + p[0], oz + p[1]);
          }
          @Override public boolean ocean(int x, int z) {
            return false;
          }
        };
        CoastalCavernPlan.Terrain exactT = new CoastalCavernPlan.Terrain() {
          @Override public int floor(int x, int z) {
            int[] p = LinkedCoastalRoute.rotate(x, z, rotation);
            return exact.applyAsInt(ox + p[0], oz + p[1]);
          }
          @Override public boolean ocean(int x, int z) {
            return false;
          }
        };
        // Candidate bases come from the cheap terrain; exact terrain is only used once a base
        // survives the preflight.
        int[] bases = CoastalCavernPlan.candidateBases(fastT, sea);
        if (bases.length == 0) {
          d.add("base_none");
          continue;
        }

        // Try berths nearest to the shoulder first.
        List<Berth> ordered = new ArrayList<>(berths);
        // List.sort is stable, so berths at equal distance keep their scan order.
        ordered.sort(Comparator.comparingInt(b -> {
          int dx = b.x() - shoulder.x(), dz = b.z() - shoulder.z();
          return dx * dx + dz * dz;
        }));
        boolean found = false;
        // Bases are tried in the order candidateBases returns them.
        for (int base : bases) {
          if (base > ceilingBase) {
            d.add("base_ceiling");
            continue;
          }
          d.add("base_tried");
          // The mouth sits at local (24, 24); ground more than MAX_CUT above the block over the
          // base rules the base out.
          int[] mouth = LinkedCoastalRoute.rotate(24, 24, r);
          if (exact.applyAsInt(ox + mouth[0], oz + mouth[1]) - (base + 1) > CoastalCavernPlan.MAX_CUT) {
            d.add("mouth_cut");
            continue;
          }
          // Any result other than accepted is counted under its own reason.
          String cheap = MountainBlend.preflight(fastT, sea, base);
          if (!cheap.equals("accepted")) {
            d.add("blend_" + cheap);
            continue;
          }
          boolean anchorChecked = false, anchorValid = false;
          for (Berth berth : ordered) {
            // The route starts at the berth at sea level and ends at the cave base; null means its
            // geometry could not be built.
            LinkedCoastalRoute route = LinkedCoastalRoute.create(
                berth.x(), sea, berth.z(), berth.rotation(), ox, base, oz, r,
                reason -> d.add("geometry_" + reason));
            if (route == null) {
              d.add("route_geometry");
              continue;
            }
            boolean safe = true;
            // Coarse pass on every eighth point with fast heights: no more than 32 blocks above
            // ground and no more than MAX_CUT below it.
            for (int i = 0; i < route.length(); i += LATTICE) {
              LinkedCoastalRoute.Point p = route.point(i);
              int h = fast.applyAsInt(p.x(), p.z());
              if (p.y() - h > 32) {
                d.add("route_support");
                safe = false;
                break;
              }
              if (h - p.y() > CoastalCavernPlan.MAX_CUT) {
                d.add("route_cut");
                safe = false;
                break;
              }
              // Turns the offset back by (4 - r) & 3 quarter turns into the cave's local frame;
              // points with local z of 25 or more and x between -12 and 60 count as interior.
              int[] q = LinkedCoastalRoute.rotate(p.x() - ox, p.z() - oz, (4 - r) & 3);
              if (q[1] >= 25 && q[0] >= -12 && q[0] <= 60) {
                d.add("route_interior");
                safe = false;
                break;
              }
            }
            if (!safe) continue;
            // The exact blend and foundation test runs once per base, on the first berth whose
            // route passes the coarse pass, and its outcome applies to every later berth for that
            // base.
            if (!anchorChecked) {
              anchorChecked = true;
              // Running out of anchors ends the whole search, not just this shoulder.
              if (anchors >= ANCHOR_BUDGET) {
                d.add("anchor_budget");
                return finish(fallback, d);
              }
              anchors++;
              d.add("anchor_full_checked");
              String rejection = MountainBlend.rejection(exactT, sea, base);
              d.add("blend_exact_" + rejection);
              if (!rejection.equals("accepted")) break;
              int foundationBase = base;
              // Each foundation column must be solid and dry for the four blocks from base - 12 to
              // base - 9; fluid or a non-solid block rejects it.
              anchorValid = MountainBlend.foundation((x, z) -> {
                int[] rotated = LinkedCoastalRoute.rotate(x, z, rotation);
                int wx = ox + rotated[0], wz = oz + rotated[1];
                NoiseColumn col = c.chunkGenerator().getBaseColumn(
                    wx, wz, c.heightAccessor(), c.randomState());
                d.add("foundation_columns");
                for (int y = foundationBase - 12; y <= foundationBase - 9; y++) {
                  BlockState st = col.getBlock(y);
                  if (!st.getFluidState().isEmpty()) {
                    d.add("foundation_fluid");
                    return false;
                  }
                  if (!st.isSolidRender(EmptyBlockGetter.INSTANCE, new BlockPos(wx, y, wz))) {
                    d.add("foundation_air");
                    return false;
                  }
                }
                return true;
              });
              if (!anchorValid) break;
            }
            if (!anchorValid) break;
            // Exact pass on every fourth point with the same support and cut limits as the coarse
            // pass.
            for (int i = 0; i < route.length() && safe; i += 4) {
              LinkedCoastalRoute.Point p = route.point(i);
              int h = exact.applyAsInt(p.x(), p.z());
              if (p.y() - h > 32 || h - p.y() > CoastalCavernPlan.MAX_CUT) {
                d.add("route_exact");
                safe = false;
              }
            }
            if (!safe) continue;
            // Step-2 water results are cached per berth, so other shoulders reuse them without
            // spending budget.
            Boolean water = testedWater.get(berth);
            if (water == null) {
              if (testedWater.size() >= BERTH_FULL_BUDGET) {
                d.add("berth_budget");
                return finish(fallback, d);
              }
              d.add("berth_full_checked");
              water = berthClear(exact, ocean, berth.x(), berth.z(), berth.rotation(), sea, 2, d, "full");
              testedWater.put(berth, water);
            } else d.add("berth_cache_hit");
            if (!water) continue;
            // The predicate flags frozen ocean biomes as hazards for the route.
            if (!route.clearOfHazards((x, z) -> {
              Holder<Biome> biome = c.biomeSource().getNoiseBiome(x >> 2, sea >> 2, z >> 2,
                  c.randomState().sampler());
              return biome.is(Biomes.FROZEN_OCEAN) || biome.is(Biomes.DEEP_FROZEN_OCEAN);
            })) {
              d.add("route_frozen");
              continue;
            }
            // Enough rise above sea returns at once and skips any fallback.
            if (base - sea >= CoastalCavernPlan.PREFERRED_RISE) {
              d.add("accepted");
              d.add("accepted_rise_" + (base - sea));
              return Optional.of(route);
            }
            // Only the first lower-rise route is kept; later ones are dropped.
            if (fallback.isEmpty()) {
              fallback = Optional.of(route);
              d.add("fallback_rise_" + (base - sea));
            }
            // After a fallback the remaining bases for this rotation are skipped and the search
            // moves to the next rotation.
            found = true;
            break;
          }
          if (found) break;
        }
      }
    return finish(fallback, d);
  }

  /**
   * Counts accepted only when a route is actually returned.
   */
  private static Optional<LinkedCoastalRoute> finish(
      Optional<LinkedCoastalRoute> fallback, Diagnostics d) {
    if (fallback.isPresent()) d.add("accepted");
    return fallback;
  }

  /**
   * Looser, tunable variant for analysis: candidates on a chosen grid carry their own nearby
   * berths, budgets are caller-set, and the first route passing every check is returned with no
   * preferred-rise preference.
   */
  public static Optional<LinkedCoastalRoute> diagnose(
      Structure.GenerationContext c, int rx, int rz, boolean coastFirst, int grid,
      int anchorBudget, int berthBudget, Diagnostics d) {
    // grid must divide 32 and lie in 8..32, so only 8, 16 or 32; each budget is limited to
    // 1..40000.
    if (grid < 8 || grid > 32 || 32 % grid != 0 || anchorBudget < 1 || anchorBudget > 40_000
        || berthBudget < 1 || berthBudget > 40_000) {
      throw new IllegalArgumentException("unbounded diagnostic");
    }
    int sea = c.chunkGenerator().getSeaLevel(), x0 = rx * REGION_BLOCKS, z0 = rz * REGION_BLOCKS;
    Map<Long, Integer> heights = new HashMap<>();
    // Memoized heights like exact above, but not counted.
    IntBinaryOperator floor = (x, z) -> heights.computeIfAbsent(BlockPos.asLong(x, 0, z),
        k -> c.chunkGenerator().getFirstOccupiedHeight(
            x, z, Heightmap.Types.OCEAN_FLOOR_WG, c.heightAccessor(), c.randomState()));
    // Not memoized; every call samples the biome source.
    BiPredicate<Integer, Integer> ocean = (x, z) -> {
      Holder<Biome> biome = c.biomeSource().getNoiseBiome(
          x >> 2, sea >> 2, z >> 2, c.randomState().sampler());
      return biome.is(BiomeTags.IS_OCEAN) && !biome.is(Biomes.FROZEN_OCEAN)
          && !biome.is(Biomes.DEEP_FROZEN_OCEAN);
    };
    List<int[]> offsets = new ArrayList<>();
    // Offsets on a 32-block grid inside a 384-block disk, sorted nearest first with x then z
    // breaking ties.
    for (int x = -384; x <= 384; x += 32) for (int z = -384; z <= 384; z += 32) {
        if (x * x + z * z <= 384 * 384) offsets.add(new int[] {x, z});
      }
    offsets.sort(Comparator.<int[]> comparingInt(p -> p[0] * p[0] + p[1] * p[1])
        .thenComparingInt(p -> p[0]).thenComparingInt(p -> p[1]));

    record Candidate(int x, int z, List<int[]> berths, int distance) {}
    List<Candidate> candidates = new ArrayList<>();
    // Every candidate keeps all qualifying berth positions within 384 blocks, and nearest holds
    // the squared distance of the closest.
    for (int cx = x0 + 128; cx <= x0 + 864; cx += grid) {
      for (int cz = z0 + 128; cz <= z0 + 864; cz += grid) {
        d.add("centers");
        if (floor.applyAsInt(cx, cz) < sea + CoastalCavernPlan.MIN_RISE + CoastalCavernPlan.CORE_COVER) {
          d.add("summit");
          continue;
        }
        List<int[]> berths = new ArrayList<>();
        int nearest = Integer.MAX_VALUE;
        for (int[] off : offsets) {
          int bx = cx + off[0], bz = cz + off[1];
          if (bx < x0 + 160 || bx > x0 + 832 || bz < z0 + 160 || bz > z0 + 832) {
            d.add("berth_region_margin");
            continue;
          }
          if (!ocean.test(bx, bz)) {
            d.add("berth_biome");
            continue;
          }
          if (floor.applyAsInt(bx, bz) > sea - 11) {
            d.add("berth_depth");
            continue;
          }
          berths.add(new int[] {bx, bz});
          nearest = Math.min(nearest, off[0] * off[0] + off[1] * off[1]);
        }
        if (berths.isEmpty()) {
          d.add("no_near_ocean");
          continue;
        }
        candidates.add(new Candidate(cx, cz, berths, nearest));
      }
    }
    // Without coastFirst, candidates stay in scan order.
    if (coastFirst) {
      candidates.sort(Comparator.comparingInt(Candidate::distance)
          .thenComparingInt(Candidate::x).thenComparingInt(Candidate::z));
    }

    int anchors = 0, berthVolumes = 0;
    for (Candidate candidate : candidates) {
      int cx = candidate.x(), cz = candidate.z();
      List<int[]> berths = candidate.berths();
      for (int r = 0; r < 4; r++) {
        // anchors_unexamined counts orientations never reached; 10 candidates with a budget of 12
        // give 40 - 12 = 28.
        if (anchors >= anchorBudget) {
          d.add("anchor_budget");
          d.add("anchors_unexamined", candidates.size() * 4L - anchors);
          return Optional.empty();
        }
        anchors++;
        d.add("oriented");
        final int ox = cx - LinkedCoastalRoute.rotate(24, 47, r)[0];
        final int oz = cz - LinkedCoastalRoute.rotate(24, 47, r)[1];
        final int rotation = r;
        CoastalCavernPlan.Terrain terrain = new CoastalCavernPlan.Terrain() {
          @Override public int floor(int x, int z) {
            int[] p = LinkedCoastalRoute.rotate(x, z, rotation);
            return floor.applyAsInt(ox + p[0], oz + p[1]);
          }
          @Override public boolean ocean(int x, int z) {
            return false;
          }
        };
        int base = -1;
        String rejection = "base_none";
        // Takes the first base whose exact blend is accepted; the reason recorded is the last one
        // seen, or base_none when no base exists.
        for (int b : CoastalCavernPlan.candidateBases(terrain, sea)) {
          rejection = MountainBlend.rejection(terrain, sea, b);
          if (rejection.equals("accepted")) {
            base = b;
            break;
          }
        }
        d.add("blend_" + rejection);
        if (base < 0) continue;
        int caveBase = base;
        // Same four-block dry solid foundation test as the main search.
        boolean solid = MountainBlend.foundation((x, z) -> {
          int[] rotated = LinkedCoastalRoute.rotate(x, z, rotation);
          int wx = ox + rotated[0], wz = oz + rotated[1];
          NoiseColumn col = c.chunkGenerator().getBaseColumn(
              wx, wz, c.heightAccessor(), c.randomState());
          d.add("foundation_columns");
          for (int y = caveBase - 12; y <= caveBase - 9; y++) {
            BlockState state = col.getBlock(y);
            if (!state.getFluidState().isEmpty()) {
              d.add("foundation_fluid");
              return false;
            }
            if (!state.isSolidRender(EmptyBlockGetter.INSTANCE, new BlockPos(wx, y, wz))) {
              d.add("foundation_air");
              return false;
            }
          }
          return true;
        });
        if (!solid) continue;
        // Each berth position is tried in all four rotations independently of the cave's rotation.
        for (int[] berth : berths) for (int br = 0; br < 4; br++) {
            LinkedCoastalRoute route = LinkedCoastalRoute.create(
                berth[0], sea, berth[1], br, ox, caveBase, oz, rotation,
                reason -> d.add("geometry_" + reason));
            if (route == null) {
              d.add("route_geometry");
              continue;
            }
            // Only berths passing the sparse check use budget, and the full check here samples
            // every block.
            if (!berthClear(floor, ocean, berth[0], berth[1], br, sea, LATTICE, d, "sparse")) continue;
            if (berthVolumes >= berthBudget) {
              d.add("berth_budget");
              return Optional.empty();
            }
            berthVolumes++;
            d.add("berth_full_checked");
            if (!berthClear(floor, ocean, berth[0], berth[1], br, sea, 1, d, "full")) continue;
            boolean safe = true;
            // Failing routes are sampled with their encoding, point index, point and ground
            // height.
            for (int i = 0; i < route.length(); i += 4) {
              LinkedCoastalRoute.Point p = route.point(i);
              int h = floor.applyAsInt(p.x(), p.z());
              if (p.y() - h > 32) {
                d.add("route_support");
                d.sample("route_support", Arrays.toString(route.encode())
                    + " index=" + i + " point=" + p + " terrain=" + h);
                safe = false;
                break;
              }
              if (h - p.y() > CoastalCavernPlan.MAX_CUT) {
                d.add("route_cut");
                d.sample("route_cut", Arrays.toString(route.encode())
                    + " index=" + i + " point=" + p + " terrain=" + h);
                safe = false;
                break;
              }
              int[] q = LinkedCoastalRoute.rotate(p.x() - ox, p.z() - oz, (4 - rotation) & 3);
              if (q[1] >= 25 && q[0] >= -12 && q[0] <= 60) {
                d.add("route_interior");
                safe = false;
                break;
              }
            }
            if (!safe) continue;
            if (!route.clearOfHazards((x, z) -> {
              Holder<Biome> biome = c.biomeSource().getNoiseBiome(x >> 2, sea >> 2, z >> 2,
                  c.randomState().sampler());
              return biome.is(Biomes.FROZEN_OCEAN) || biome.is(Biomes.DEEP_FROZEN_OCEAN);
            })) {
              d.add("route_frozen");
              continue;
            }
            // Returns the first route that passes every check.
            d.add("accepted");
            return Optional.of(route);
          }
      }
    }
    return Optional.empty();
  }

  /**
   * Berth water shape in local coordinates: a 24-block disk plus a 33-wide channel running 120
   * blocks toward negative z.
   */
  public static boolean berthWater(int x, int z) {
    return x * x + z * z <= 24 * 24 || Math.abs(x) <= 16 && z >= -120 && z <= 0;
  }

  /**
   * Every sampled cell of the berth shape, rotated by r around bx, bz, must be deep enough and
   * non-frozen ocean; step sets the sampling density.
   */
  private static boolean berthClear(IntBinaryOperator floor,
      BiPredicate<Integer, Integer> ocean, int bx, int bz, int r, int sea, int step,
      Diagnostics d, String phase) {
    for (int x = -24; x <= 24; x += step) for (int z = -120; z <= 24; z += step) {
        if (!berthWater(x, z)) continue;
        int[] p = LinkedCoastalRoute.rotate(x, z, r);
        int wx = bx + p[0], wz = bz + p[1];
        // Depth is tested before biome, so a cell failing both is counted only as depth.
        if (floor.applyAsInt(wx, wz) > sea - 11) {
          d.add("berth_" + phase + "_depth");
          return false;
        }
        if (!ocean.test(wx, wz)) {
          d.add("berth_" + phase + "_biome");
          return false;
        }
      }
    return true;
  }
}
