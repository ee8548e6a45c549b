/*
 * Places a waystone in tagged villages when the waystones mod is loaded. Living villagers
 * periodically call provision, which resolves the village and rate-limits by the saved journal and
 * by one attempt per level per game tick. Native then scans registered waystones near the village
 * bounds, and a usable unowned standard waystone ends the work. If it finds no standard waystone
 * nearby at all, a breadth-first search from the villager looks for a 3x3 walkable pad. A
 * two-block village waystone is then placed there, named and recorded in the journal.
 */
package com.fentador.peaksandtalons.world;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.blay09.mods.waystones.api.MutableWaystone;
import net.blay09.mods.waystones.api.TeleportDestination;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystoneOrigin;
import net.blay09.mods.waystones.api.WaystoneStyles;
import net.blay09.mods.waystones.api.WaystonesAPI;
import net.blay09.mods.waystones.block.WaystoneBlock;
import net.blay09.mods.waystones.block.WaystoneBlockBase;
import net.blay09.mods.waystones.block.entity.WaystoneBlockEntityBase;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "peaksandtalons")
public final class VillageWaystoneIntegration {
    public static final TagKey<Structure> VILLAGES = TagKey.create(Registries.STRUCTURE,
            ResourceLocation.fromNamespaceAndPath("peaksandtalons", "waystone_villages"));
    /**
     * Holds the game time of the last attempt per level. The weak keys let an unloaded level be
     * collected without explicit cleanup.
     */
    private static final Map<ServerLevel, Long> LAST_WORK = new WeakHashMap<>();

    private VillageWaystoneIntegration() {
    }

    @SubscribeEvent
    public static void tick(EntityTickEvent.Post event) {
        // Each villager checks once every 200 ticks, staggered by entity id
        if (event.getEntity() instanceof Villager v && v.level() instanceof ServerLevel level && v.isAlive()
                && v.tickCount >= 200 && v.tickCount % 200 == Math.floorMod(v.getId(), 200)) {
            // Villagers younger than 200 ticks are skipped, so the first check comes between tick
            // 200 and tick 399 of the villager's life.
            provision(level, v);
        }
    }

    public static boolean provision(ServerLevel level, Villager resident) {
        // Waystones types are referenced only inside Native, which is reached only after this
        // check passes.
        if (!ModList.get().isLoaded("waystones") || !resident.isAlive()) {
            return false;
        }
        StructureStart start = level.structureManager().getStructureWithPieceAt(resident.blockPosition(), VILLAGES);
        if (!start.isValid()) {
            return false;
        }
        // Uses the same key shape as the guard budget: structure id, "@", packed start chunk.
        String key = level.registryAccess().registryOrThrow(Registries.STRUCTURE).getKey(start.getStructure()) + "@" + start.getChunkPos().toLong();
        VillageWaystoneJournal journal = VillageWaystoneJournal.get(level);
        long now = level.getGameTime();
        // At most one village is processed per level per tick
        if (!journal.ready(key, now) || LAST_WORK.getOrDefault(level, Long.MIN_VALUE) == now) {
            return false;
        }
        LAST_WORK.put(level, now);
        // The retry is recorded before the attempt, so it counts whether provisioning succeeds or
        // not.
        journal.retry(key, now);
        return Native.provision(level, resident, start, key, journal);
    }

    /**
     * Feet and head must be air without fluid, over a sturdy top face that is not magma, cactus or
     * a campfire. Any of the three chunks being unloaded also gives false.
     */
    public static boolean walkable(ServerLevel level, BlockPos p) {
        if (!level.hasChunkAt(p) || !level.hasChunkAt(p.above()) || !level.hasChunkAt(p.below())) {
            return false;
        }
        BlockState floor = level.getBlockState(p.below());
        return level.getBlockState(p).isAir() && level.getBlockState(p.above()).isAir()
                && level.getFluidState(p).isEmpty() && level.getFluidState(p.above()).isEmpty()
                && floor.isFaceSturdy(level, p.below(), Direction.UP)
                && !floor.is(Blocks.MAGMA_BLOCK) && !floor.is(Blocks.CACTUS)
                && !floor.is(Blocks.CAMPFIRE) && !floor.is(Blocks.SOUL_CAMPFIRE);
    }

    /**
     * True only when all nine cells of the 3x3 square centred on p, at p's height, are walkable.
     */
    public static boolean safePad(ServerLevel level, BlockPos p) {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (!walkable(level, p.offset(x, 0, z))) {
                    return false;
                }
            }
        }
        return true;
    }

    // Breadth-first walk from the villager to find a 3x3 walkable pad inside the village
    private static Optional<BlockPos> findPad(ServerLevel level, Villager resident, StructureStart start) {
        BlockPos origin = resident.blockPosition();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        HashSet<BlockPos> seen = new HashSet<>();
        queue.add(origin);
        seen.add(origin);
        // At most 512 positions are taken from the queue, so the search stops even in a large open
        // area.
        for (int visited = 0; !queue.isEmpty() && visited < 512; visited++) {
            BlockPos p = queue.removeFirst();
            // A pad must be at least three blocks from the villager. An offset of (2,0,2) gives 8
            // and is passed over, while (3,0,0) gives 9 and qualifies.
            if (p.distSqr(origin) >= 9.0 && start.getBoundingBox().isInside(p) && safePad(level, p)) {
                return Optional.of(p);
            }
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                // Each horizontal step may stay level, climb one block or drop one block.
                for (int dy : new int[]{0, 1, -1}) {
                    BlockPos q = p.relative(direction).above(dy);
                    // Steps more than 16 blocks away horizontally or 4 blocks vertically are
                    // dropped, as are seen cells. A climb needs air two above the current cell,
                    // and a drop needs air two above the target.
                    if (Math.abs(q.getX() - origin.getX()) > 16 || Math.abs(q.getZ() - origin.getZ()) > 16
                            || Math.abs(q.getY() - origin.getY()) > 4 || seen.contains(q)
                            || (dy > 0 && !level.getBlockState(p.above(2)).isAir())
                            || (dy < 0 && (!level.hasChunkAt(q) || !level.getBlockState(q.above(2)).isAir()))) {
                        continue;
                    }
                    // Only walkable cells are marked seen, so a rejected cell can be tested again
                    // from another neighbour.
                    if (walkable(level, q)) {
                        seen.add(q);
                        queue.addLast(q);
                    }
                }
            }
        }
        return Optional.empty();
    }

    private static final class Native {
        private static boolean provision(ServerLevel level, Villager resident, StructureStart start, String key,
                VillageWaystoneJournal journal) {
            BoundingBox bounds = start.getBoundingBox();
            boolean nearbyUnusable = false;
            Iterator<Waystone> iterator = WaystonesAPI.getAllWaystones(level.getServer()).iterator();
            int examined = 0;
            // The scan stops after 8192 waystones, and any entries left over count as an
            // incomplete scan at the check below.
            while (iterator.hasNext() && examined++ < 8192) {
                Waystone w = iterator.next();
                BlockPos p = w.getPos();
                // Keeps valid waystones in this dimension that are within 32 blocks of the village
                // bounds horizontally and 64 blocks of the villager vertically.
                if (!w.getDimension().equals(level.dimension()) || !w.isValid()
                        || p.getX() < bounds.minX() - 32 || p.getX() > bounds.maxX() + 32
                        || p.getZ() < bounds.minZ() - 32 || p.getZ() > bounds.maxZ() + 32
                        || Math.abs(p.getY() - resident.getY()) > 64.0) {
                    continue;
                }
                // Only the plain "waystones:waystone" type is considered. Other types neither
                // count as nearby nor satisfy the village.
                if (!w.getWaystoneType().equals(ResourceLocation.fromNamespaceAndPath("waystones", "waystone"))) {
                    continue;
                }
                // Any such nearby waystone stops a new one from being placed later, even if it is
                // rejected by the next check.
                nearbyUnusable = true;
                // Owned waystones, ones in unloaded chunks and ones no longer valid in the level
                // cannot satisfy the village.
                if (w.hasOwner() || !level.hasChunkAt(p) || !w.isValidInLevel(level)) {
                    continue;
                }
                boolean accessible = false;
                Optional<TeleportDestination> destination = WaystonesAPI.resolveDefaultDestination(level, w);
                if (destination.isPresent()) {
                    // From the arrival point the check looks down up to three blocks and stops at
                    // the first solid or fluid block. A walkable feet cell with at least one
                    // walkable horizontal neighbour makes the waystone accessible.
                    BlockPos arrival = BlockPos.containing(destination.get().location());
                    for (int drop = 0; drop <= 3; drop++) {
                        BlockPos feet = arrival.below(drop);
                        if (!level.hasChunkAt(feet) || !level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()
                                || !level.getFluidState(feet).isEmpty()) {
                            break;
                        }
                        if (!walkable(level, feet)) {
                            continue;
                        }
                        for (Direction d : Direction.Plane.HORIZONTAL) {
                            if (walkable(level, feet.relative(d))) {
                                accessible = true;
                            }
                        }
                    }
                }
                if (accessible) {
                    // An existing accessible waystone completes the village without placing a new
                    // one.
                    journal.finish(key, w.getWaystoneUid());
                    return true;
                }
            }
            // Nothing is placed when the scan was cut short or a standard waystone sits nearby,
            // even an unusable one.
            if (iterator.hasNext() || nearbyUnusable) {
                return false;
            }
            // Villages with more than 1024 pieces are skipped before the per-piece template check.
            if (start.getPieces().size() > 1024) {
                return false;
            }
            // Skip villages whose pieces already include a waystone template
            for (StructurePiece piece : start.getPieces()) {
                if (piece instanceof PoolElementStructurePiece pool) {
                    // The template is matched as text from the element's toString, by a
                    // "waystones:" id or a "/waystones/" path.
                    String template = pool.getElement().toString();
                    if (template.contains("waystones:") || template.contains("/waystones/")) {
                        return false;
                    }
                }
            }
            // No qualifying pad means nothing is placed on this attempt.
            Optional<BlockPos> candidate = findPad(level, resident, start);
            if (candidate.isEmpty()) {
                return false;
            }
            BlockPos p = candidate.get();
            // The block comes from the default waystone style and is marked with village origin.
            Block block = BuiltInRegistries.BLOCK.get(WaystoneStyles.DEFAULT.getBlockRegistryName());
            BlockState state = block.defaultBlockState()
                    .setValue(WaystoneBlockBase.ORIGIN, WaystoneOrigin.VILLAGE);
            // Both halves are written, lower first, before their block entities are read below.
            level.setBlock(p, state.setValue(WaystoneBlock.HALF, DoubleBlockHalf.LOWER), Block.UPDATE_ALL);
            level.setBlock(p.above(), state.setValue(WaystoneBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
            if (level.getBlockEntity(p) instanceof WaystoneBlockEntityBase lower
                    && level.getBlockEntity(p.above()) instanceof WaystoneBlockEntityBase upper) {
                // The lower entity initialises the waystone, and the upper is then initialised
                // from the lower.
                lower.initializeWaystone(level, null, WaystoneOrigin.VILLAGE);
                upper.initializeFromBase(lower);
                Waystone w = lower.getWaystone();
                if (w instanceof MutableWaystone mutable) {
                    // The name uses the pad's coordinates, for example "Village 120, -48".
                    mutable.setName(Component.literal("Village " + p.getX() + ", " + p.getZ()));
                }
                lower.setChanged();
                upper.setChanged();
                // Completion is recorded only when the placed waystone is registered at p, is
                // valid and resolves a default destination. Otherwise the result is false and the
                // placed blocks stay.
                Optional<Waystone> registered = WaystonesAPI.getWaystoneAt(level, p);
                if (registered.isPresent() && registered.get().isValid()
                        && WaystonesAPI.resolveDefaultDestination(level, w).isPresent()) {
                    journal.finish(key, w.getWaystoneUid());
                    return true;
                }
            }
            // This is also reached when either half lacks a waystone block entity.
            return false;
        }
    }
}
