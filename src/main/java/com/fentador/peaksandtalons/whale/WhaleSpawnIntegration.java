/*
 * Places one whale of the WHALE entity type near the spawn of a newly created overworld, searching
 * ocean candidates a little at a time over server ticks. Creating the spawn position marks the
 * persistent journal as SEARCHING. Each post-tick then advances one in-memory Search, which walks
 * the WhaleSitePolicy candidates in order using the journal's cursor, so progress survives
 * restarts. A candidate first passes generator-noise checks; then chunk tickets are added one per
 * tick, the loaded columns are scanned, and finally a whale is reused or spawned. Every ending
 * goes through finish, which records and broadcasts the status that logins and the patwhale
 * command also show.
 */
package com.fentador.peaksandtalons.whale;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class WhaleSpawnIntegration {
    private static final ResourceLocation WHALE = ResourceLocation.parse("whaleborne:hullback");
    /**
     * Region tickets of this type hold candidate chunks loaded during the search; they are ordered
     * by the chunk's packed long value.
     */
    private static final TicketType<ChunkPos> TICKET = TicketType.create("pat_initial_whale", Comparator.comparingLong(ChunkPos::toLong));
    private static boolean registered;
    /**
     * Held only in memory: after a restart a new Search resumes at the journal's cursor, so probe
     * and column progress on the current candidate starts over and blocked positions are
     * forgotten.
     */
    private static Search search;

    private WhaleSpawnIntegration() {}

    /**
     * Guarded by registered, so repeated calls add each listener only once.
     */
    public static synchronized void register() {
        if (registered) return; registered = true;
        NeoForge.EVENT_BUS.addListener(WhaleSpawnIntegration::newWorld);
        NeoForge.EVENT_BUS.addListener(WhaleSpawnIntegration::tick);
        NeoForge.EVENT_BUS.addListener(WhaleSpawnIntegration::login);
        NeoForge.EVENT_BUS.addListener(WhaleSpawnIntegration::commands);
        NeoForge.EVENT_BUS.addListener(WhaleSpawnIntegration::stopped);
    }
    /**
     * Drops the in-memory search so a later server in the same process builds a fresh one.
     */
    private static void stopped(ServerStoppedEvent event) { search = null; }

    /**
     * Fires only when a world's spawn position is first chosen, so only new overworlds enter
     * SEARCHING; other worlds keep whatever status their journal holds.
     */
    private static void newWorld(LevelEvent.CreateSpawnPosition event) {
        if (event.getLevel() instanceof ServerLevel level && level.dimension() == Level.OVERWORLD) {
            WhaleSpawnJournal j = WhaleSpawnJournal.get(level);
            j.status = BuiltInRegistries.ENTITY_TYPE.containsKey(WHALE) ? "SEARCHING" : "OPTIONAL_ABSENT";
            j.setDirty();
        }
    }

    private static void commands(RegisterCommandsEvent e) {
        // Reports the overworld journal's status from whatever dimension the command runs in, and
        // always returns 1.
        e.getDispatcher().register(Commands.literal("patwhale").executes(c -> { c.getSource().sendSuccess(() -> message(WhaleSpawnJournal.get(c.getSource().getServer().overworld())), false); return 1; }));
    }
    private static void login(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity().level() instanceof ServerLevel level) e.getEntity().sendSystemMessage(message(WhaleSpawnJournal.get(level.getServer().overworld())));
    }

    private static Component message(WhaleSpawnJournal j) {
        String text = switch (j.status) {
            case "SEARCHING" -> "Searching for safe ocean water within 500 blocks of initial world spawn; no whale has been placed yet.";
            case "FULFILLED" -> "Initial whale provided at " + j.target.toShortString() + " (one-time; can swim away, be killed or tamed).";
            case "OPTIONAL_ABSENT" -> "Whaleborne is absent; initial whale placement is disabled.";
            case "EXISTING_WORLD_UNCHANGED" -> "Existing world preserved; initial whale placement applies only to new worlds.";
            case "RESERVED" -> "Initial whale allocation interrupted; automatic replacement disabled to prevent duplicates. Administrator review required.";
            // This branch covers every failure status passed to finish, such as NO_SAFE_SITE or
            // CHUNK_TIMEOUT, and echoes the raw status text.
            default -> "No safe initial whale site was verified within 500 blocks (" + j.status + "). No whale placed, no terrain/spawn/player moved. Choose a coastal new world or ask an administrator; /patwhale shows status.";
        };
        return Component.literal("[Peaks and Talons] " + text);
    }
    /**
     * Exit for every outcome: tickets are released before the status is stored, and since the new
     * status is no longer SEARCHING, tick does no further work for this world.
     */
    private static void finish(ServerLevel level, WhaleSpawnJournal j, String status) {
        if (search != null) search.release(level); search = null;
        j.status = status; j.setDirty();
        LogUtils.getLogger().info("Initial whale: {}", message(j).getString());
        level.getServer().getPlayerList().broadcastSystemMessage(message(j), false);
    }
    private static void tick(ServerTickEvent.Post event) {
        // Runs after every server tick, but acts only while the overworld journal says SEARCHING.
        ServerLevel level = event.getServer().overworld(); WhaleSpawnJournal j = WhaleSpawnJournal.get(level);
        if (!j.status.equals("SEARCHING")) return;
        // The registry is checked on every tick, so a world that later loads without the whale
        // type ends as OPTIONAL_ABSENT.
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(WHALE)) { finish(level, j, "OPTIONAL_ABSENT"); return; }
        // The origin is taken once and persisted, so every candidate offset is measured from the
        // same spawn even if the shared spawn later moves.
        if (!j.originSet) { j.origin = level.getSharedSpawnPos(); j.originSet = true; j.setDirty(); }
        if (search == null) search = new Search();
        search.tick(level, j);
    }

    /**
     * Both predicates reuse one mutable position, so they work only when evaluated one at a time;
     * WhaleSitePolicy judges the column against sea level.
     */
    public static boolean safeColumn(ServerLevel level, int x, int z) {
        int sea = level.getSeaLevel(); BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        return WhaleSitePolicy.columnFits(y -> level.getFluidState(p.set(x, y, z)).is(FluidTags.WATER),
                y -> level.getBlockState(p.set(x, y, z)).getCollisionShape(level, p).isEmpty(), sea);
    }

    // Incremental site search, spread over server ticks: candidate check, 3x3 noise probes, chunk loading, column scan, spawn.
    private static final class Search {
        /**
         * tickets lists the chunks held for the current site; blocked keeps failed column
         * positions for the whole search and is not cleared by release.
         */
        final List<ChunkPos> tickets = new ArrayList<>(); final List<BlockPos> blocked = new ArrayList<>();
        /**
         * site is the current candidate centre at sea - 7; probe counts the nine noise probes,
         * ticketCursor the tickets added, column the columns scanned, and wait the ticks spent
         * waiting for loads.
         */
        BlockPos site; int ticketCursor, column, wait, probe; boolean capExpanded;
        void release(ServerLevel level) {
            for (ChunkPos cp : tickets) level.getChunkSource().removeRegionTicket(TICKET, cp, 2, cp);
            tickets.clear(); site = null; probe = wait = column = ticketCursor = 0; capExpanded = false;
        }
        /**
         * Moves on to the next candidate: tickets are freed and per-site counters reset, while
         * blocked and the persisted cursor carry forward.
         */
        void reject(ServerLevel level, WhaleSpawnJournal j) { release(level); j.cursor++; j.setDirty(); }
        void tick(ServerLevel level, WhaleSpawnJournal j) {
            if (j.cursor >= WhaleSitePolicy.candidates().size()) { finish(level, j, "NO_SAFE_SITE"); return; }
            // The budget ends the search only while tickets are still waiting to be added, so a
            // site whose tickets are all placed can still finish at 512 or more requests.
            if (j.chunkRequests >= 512 && ticketCursor < tickets.size()) { finish(level, j, "SEARCH_BUDGET_EXHAUSTED"); return; }
            int sea = level.getSeaLevel();
            if (site == null) {
                WhaleSitePolicy.Offset o = WhaleSitePolicy.candidates().get(j.cursor); site = j.origin.offset(o.x(), 0, o.z()).atY(sea - 7);
                // Skips a candidate whose centre lies within HALF_WIDTH on both axes of a column
                // that already failed, so no chunks are loaded for an area already known to fail.
                for (BlockPos bad : blocked) if (Math.abs(site.getX() - bad.getX()) <= WhaleSitePolicy.HALF_WIDTH && Math.abs(site.getZ() - bad.getZ()) <= WhaleSitePolicy.HALF_WIDTH) { reject(level, j); return; }
                ChunkGenerator gen = level.getChunkSource().getGenerator(); RandomState random = level.getChunkSource().randomState();
                // Biome noise is sampled in 4-block quart coordinates, so x = 130 becomes 32; this
                // check and the base column come from the generator without loading chunks.
                Holder<Biome> biome = gen.getBiomeSource().getNoiseBiome(site.getX() >> 2, sea >> 2, site.getZ() >> 2, random.sampler());
                if (!biome.is(BiomeTags.IS_OCEAN)) { reject(level, j); return; }
                NoiseColumn base = gen.getBaseColumn(site.getX(), site.getZ(), level, random);
                // Requires generated water in every layer from sea - DEPTH up to sea - 1.
                for (int y = sea - WhaleSitePolicy.DEPTH; y < sea; y++) if (!base.getBlock(y).getFluidState().is(FluidTags.WATER)) { reject(level, j); return; }
                // A passing candidate only sets site; probing starts on the next tick.
                return;
            }
            if (probe < 9) {
                // Probe n maps to the 3x3 grid offset ((n % 3) - 1, (n / 3) - 1) times HALF_WIDTH;
                // for example, probe 5 gives (+HALF_WIDTH, 0), and probe 4 rechecks the centre.
                int x = site.getX() + (probe % 3 - 1) * WhaleSitePolicy.HALF_WIDTH, z = site.getZ() + (probe / 3 - 1) * WhaleSitePolicy.HALF_WIDTH; probe++;
                ChunkGenerator gen = level.getChunkSource().getGenerator(); RandomState random = level.getChunkSource().randomState();
                Holder<Biome> biome = gen.getBiomeSource().getNoiseBiome(x >> 2, sea >> 2, z >> 2, random.sampler());
                if (!biome.is(BiomeTags.IS_OCEAN)) { reject(level, j); return; }
                NoiseColumn base = gen.getBaseColumn(x, z, level, random);
                for (int y = sea - WhaleSitePolicy.DEPTH; y < sea; y++) if (!base.getBlock(y).getFluidState().is(FluidTags.WATER)) { reject(level, j); return; }
                // After the ninth probe, this queues every chunk that overlaps the square of
                // HALF_WIDTH around the site; the arithmetic shift floors, so x = -1 falls in
                // chunk -1.
                if (probe == 9) for (int cx = (site.getX() - WhaleSitePolicy.HALF_WIDTH) >> 4; cx <= (site.getX() + WhaleSitePolicy.HALF_WIDTH) >> 4; cx++) for (int cz = (site.getZ() - WhaleSitePolicy.HALF_WIDTH) >> 4; cz <= (site.getZ() + WhaleSitePolicy.HALF_WIDTH) >> 4; cz++) tickets.add(new ChunkPos(cx, cz));
                return;
            }
            // Adds one region ticket per tick and counts it against the persistent chunk request
            // budget.
            if (ticketCursor < tickets.size()) { ChunkPos cp = tickets.get(ticketCursor++); level.getChunkSource().addRegionTicket(TICKET, cp, 2, cp); j.chunkRequests++; j.setDirty(); return; }
            // Waits until each ticketed chunk and its entities are loaded; wait resets only on
            // release or on expansion, and more than 1200 waiting ticks ends the search with
            // CHUNK_TIMEOUT.
            for (ChunkPos cp : tickets) if (level.getChunkSource().getChunkNow(cp.x, cp.z) == null || !level.areEntitiesLoaded(cp.toLong())) { if (++wait > 1200) finish(level, j, "CHUNK_TIMEOUT"); return; }
            for (int n = 0; n < WhaleSitePolicy.COLUMNS_PER_TICK && column < WhaleSitePolicy.COLUMNS; n++) {
                // Column indexes map row by row onto the square: column = WIDTH + 2 gives the
                // offsets (2 - HALF_WIDTH, 1 - HALF_WIDTH).
                int x = site.getX() + column % WhaleSitePolicy.WIDTH - WhaleSitePolicy.HALF_WIDTH, z = site.getZ() + column / WhaleSitePolicy.WIDTH - WhaleSitePolicy.HALF_WIDTH;
                // Records the failing column so that later candidates near it are skipped at the
                // candidate step.
                if (!safeColumn(level, x, z)) { blocked.add(new BlockPos(x, sea, z)); reject(level, j); return; }
                column++;
            }
            if (column < WhaleSitePolicy.COLUMNS) return;
            // Rechecks the four corners against the loaded world's biome instead of generator
            // noise.
            for (int dx : new int[]{-WhaleSitePolicy.HALF_WIDTH, WhaleSitePolicy.HALF_WIDTH}) for (int dz : new int[]{-WhaleSitePolicy.HALF_WIDTH, WhaleSitePolicy.HALF_WIDTH}) if (!level.getBiome(site.offset(dx, 0, dz)).is(BiomeTags.IS_OCEAN)) { reject(level, j); return; }
            // Once the site has passed every check, tickets are widened to 64 blocks around it so
            // that the entity search below runs over loaded chunks; returning lets the new tickets
            // be added and waited for, under the same budget and timeout.
            if (!capExpanded) {
                for (int x = (site.getX() - 64) >> 4; x <= (site.getX() + 64) >> 4; x++) for (int z = (site.getZ() - 64) >> 4; z <= (site.getZ() + 64) >> 4; z++) {
                    ChunkPos cp = new ChunkPos(x, z); if (!tickets.contains(cp)) tickets.add(cp);
                }
                capExpanded = true; wait = 0; return;
            }
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(WHALE);
            // Finds live whales of the same type within 64 blocks horizontally and 32 blocks
            // vertically of the site.
            List<Mob> existing = level.getEntitiesOfClass(Mob.class, new AABB(site).inflate(64, 32, 64), m -> m.getType() == type && m.isAlive());
            // Setting the origin to the mob's own height makes this a horizontal distance; a whale
            // within 499 blocks of the origin is adopted instead of spawning a new one.
            Mob whale = existing.stream().filter(m -> m.blockPosition().distSqr(j.origin.atY(m.blockPosition().getY())) <= 499D * 499D).findFirst().orElse(null);
            // If whales are nearby but all lie beyond that radius, the candidate is rejected
            // instead of spawning another beside them.
            if (whale == null && !existing.isEmpty()) { reject(level, j); return; }
            boolean created = whale == null;
            if (created) {
                if (!(type.create(level) instanceof Mob mob)) { finish(level, j, "ENTITY_CREATION_FAILED"); return; }
                // Centres the new whale in the site block, half a block above the site's y.
                whale = mob; whale.moveTo(site.getX() + 0.5, sea - 6.5, site.getZ() + 0.5, 0, 0);
                whale.finalizeSpawn(level, level.getCurrentDifficultyAt(site), MobSpawnType.EVENT, null);
            }
            // RESERVED is written and storage is saved before the entity is added, so an
            // interruption after this point leaves RESERVED, which tick never resumes, instead of
            // SEARCHING, which could place a second whale.
            whale.setPersistenceRequired(); j.target = whale.blockPosition(); j.whaleId = whale.getUUID(); j.status = "RESERVED"; j.setDirty();
            level.getDataStorage().save();
            // Only a newly created whale needs adding; an adopted one is already in the world.
            if (created && !level.addFreshEntity(whale)) { finish(level, j, "ENTITY_ADD_FAILED"); return; }
            finish(level, j, "FULFILLED");
        }
    }
}
