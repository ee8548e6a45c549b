/*
 * Builds one Orduk cavern site as a template piece in one of three layouts. The first is a plain
 * mountain hall with a stepped approach deck. The second is a reinforced mountain hall that can
 * carry an encoded coastal route. The third is a coastal variant with water, docks and pillars.
 * Rotation, Y limits, sea level and flags are fixed when the piece is built or loaded, and
 * expand() derives the widened bounding box from them. postProcess runs once per chunk, clips its
 * writes to that chunk, and does its own terrain work around the base template placement. Data
 * markers become seeded loot chests, cleared perch spots or fixtures.
 */
package com.fentador.peaksandtalons.world;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class OrdukCavernPiece extends TemplateStructurePiece {
    /**
     * Template id; its string form is also passed as the template name in the constructors that
     * create a piece from scratch.
     */
    private static final ResourceLocation TEMPLATE = ResourceLocation.fromNamespaceAndPath("peaksandtalons", "orduks_cave");
    /**
     * endpoint is the approach deck's target floor height (saved as ApproachY); minY and maxY
     * bound every vertical loop, with maxY exclusive; rotation is kept in 0..3 so it can index
     * Rotation.values().
     */
    private final int endpoint, minY, maxY, seaLevel, rotation;
    /**
     * coastal selects the shore layout; reinforce selects the mountain-reinforcement layout and is
     * saved as MountainBlendVersion 1.
     */
    private final boolean coastal, reinforce;
    /**
     * Encoded route, empty when the piece has none; its length, not its content, decides the
     * reinforced box's near edge and which courtyard passes run.
     */
    private int[] coastalLink = new int[0];

    /**
     * Attaches a route after construction and re-runs expand, because a non-empty link moves the
     * reinforced box's near edge from local z -32 to 0; returns this so it chains onto the
     * constructor.
     */
    public OrdukCavernPiece linked(LinkedCoastalRoute route) {
        coastalLink = route.encode();
        expand();
        return this;
    }

    /**
     * Sea level defaults to the origin's Y when none is given.
     */
    public OrdukCavernPiece(StructureTemplateManager manager, BlockPos origin, int minY, int maxY, int rotation, boolean coastal) {
        this(manager, origin, minY, maxY, rotation, coastal, origin.getY());
    }

    public OrdukCavernPiece(StructureTemplateManager manager, BlockPos origin, int minY, int maxY, int rotation, boolean coastal, int seaLevel) {
        this(manager, origin, minY, maxY, rotation, coastal, seaLevel, false);
    }

    /**
     * rotation & 3 keeps any int within the four Rotation values, e.g. 5 becomes 1, so the array
     * index stays in range; endpoint sits one block above the origin.
     */
    public OrdukCavernPiece(StructureTemplateManager manager, BlockPos origin, int minY, int maxY, int rotation, boolean coastal, int seaLevel, boolean reinforce) {
        super(CavernWorldgen.PIECE, 0, manager, TEMPLATE, TEMPLATE.toString(), new StructurePlaceSettings().setRotation(Rotation.values()[rotation & 3]), origin);
        this.endpoint = origin.getY() + 1;
        this.minY = minY;
        this.maxY = maxY;
        this.seaLevel = seaLevel;
        this.rotation = rotation & 3;
        this.coastal = coastal;
        this.reinforce = reinforce;
        expand();
    }

    /**
     * Unrotated, non-coastal, non-reinforced hall whose approach deck ends at the given endpoint;
     * note the argument order endpoint, minY, maxY.
     */
    public OrdukCavernPiece(StructureTemplateManager manager, BlockPos origin, int endpoint, int minY, int maxY) {
        super(CavernWorldgen.PIECE, 0, manager, TEMPLATE, TEMPLATE.toString(), new StructurePlaceSettings(), origin);
        this.endpoint = endpoint;
        this.minY = minY;
        this.maxY = maxY;
        this.rotation = 0;
        this.coastal = false;
        this.reinforce = false;
        this.seaLevel = origin.getY();
        expand();
    }

    /**
     * Restores a saved piece: the base loader gets default place settings, so the saved
     * CoastRotation is applied to placeSettings after the fields are read, and tags without
     * SeaLevel fall back to the template's Y.
     */
    public OrdukCavernPiece(StructureTemplateManager manager, CompoundTag tag) {
        super(CavernWorldgen.PIECE, tag, manager, id -> new StructurePlaceSettings());
        this.endpoint = tag.getInt("ApproachY");
        this.minY = tag.getInt("MinY");
        this.maxY = tag.getInt("MaxY");
        this.coastal = tag.getBoolean("Coastal");
        this.reinforce = tag.getInt("MountainBlendVersion") == 1;
        this.rotation = tag.getInt("CoastRotation") & 3;
        this.seaLevel = tag.contains("SeaLevel") ? tag.getInt("SeaLevel") : this.templatePosition.getY();
        this.coastalLink = tag.getIntArray("CoastalLink");
        if (this.coastalLink.length > 0)
            LinkedCoastalRoute.decode(this.coastalLink);
        this.placeSettings.setRotation(Rotation.values()[this.rotation]);
        expand();
    }

    // Bounding box covering the template plus the coastal or mountain extensions of each variant.
    private void expand() {
        // The plain box is not rotated: with the template at (100, 64, 200) it spans x 100..148
        // and z 168..272, while the coastal and reinforced boxes are built from plan corners
        // through local() so they turn with the piece; every box runs from minY to maxY - 1.
        if (this.coastal) {
            BlockPos a = local(CoastalCavernPlan.MIN_X, this.minY, CoastalCavernPlan.MIN_Z), b = local(CoastalCavernPlan.MAX_X, this.maxY - 1, CoastalCavernPlan.MAX_Z);
            this.boundingBox = BoundingBox.fromCorners(a, b);
        } else if (this.reinforce) {
            // Reinforced box covers local x -8..56 and z -32..80, or z 0..80 once a route is
            // linked.
            this.boundingBox = BoundingBox.fromCorners(local(-8, this.minY, this.coastalLink.length > 0 ? 0 : -32), local(56, this.maxY - 1, 80));
        } else {
            this.boundingBox = new BoundingBox(this.templatePosition.getX(), this.minY, this.templatePosition.getZ() - 32, this.templatePosition.getX() + 48, this.maxY - 1, this.templatePosition.getZ() + 72);
        }
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        // Keys here must match the loading constructor; CoastalLink is omitted when empty, and
        // getIntArray then returns an empty array on load.
        super.addAdditionalSaveData(context, tag);
        tag.putInt("ApproachY", this.endpoint);
        tag.putInt("MinY", this.minY);
        tag.putInt("MaxY", this.maxY);
        tag.putInt("MountainBlendVersion", this.reinforce ? 1 : 0);
        if (this.coastalLink.length > 0)
            tag.putIntArray("CoastalLink", this.coastalLink);
        tag.putBoolean("Coastal", this.coastal);
        tag.putInt("CoastRotation", this.rotation);
        tag.putInt("SeaLevel", this.seaLevel);
    }

    @Override
    protected void handleDataMarker(String marker, BlockPos p, ServerLevelAccessor level, RandomSource random, BoundingBox box) {
        // Loot markers become chests only when the seeded loot plan selects their slot; all others are cleared.
        if (!box.isInside(p))
            return;
        // Loot markers carry a decimal slot number after the prefix; Integer.parseInt throws if
        // the suffix is not an integer.
        if (marker.startsWith("orduk_loot|")) {
            int slot = Integer.parseInt(marker.substring("orduk_loot|".length()));
            // The selection depends only on the world seed and the template's X and Z, so every
            // chunk handling this piece agrees on the chosen slots; Arrays.binarySearch needs them
            // sorted ascending, and a negative result means the slot was not picked.
            int[] selected = OrdukLootPlan.select(level.getLevel().getSeed(), this.templatePosition.getX(), this.templatePosition.getZ());
            if (Arrays.binarySearch(selected, slot) < 0) {
                level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            } else {
                // The chest faces with the piece rotation, and its container is set up only after
                // the block is in place.
                level.setBlock(p, Blocks.CHEST.defaultBlockState().rotate(this.getRotation()), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                OrdukLootContainers.initializeMarkerChest(level, p);
            }
        } else if (perchClearing(p)) {
            // Drop any block entity at the perch before replacing it with air.
            level.getChunk(p).removeBlockEntity(p);
            level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        } else {
            OrdukTavernFixtures.place(marker, p, level, this.getRotation());
        }
    }

    /**
     * Tests for one of eight perch spots: template-relative height 10, local z 55 or 56, and local
     * x 8, 9, 39 or 40.
     */
    private boolean perchClearing(BlockPos p) {
        // Rotating by (4 - rotation) & 3 steps, e.g. 3 for rotation 1 and 0 for rotation 0, brings
        // the world offset back into the frame that local() rotates out of.
        int[] l = CoastalCavernPlan.rotate(p.getX() - this.templatePosition.getX(), p.getZ() - this.templatePosition.getZ(), (4 - this.rotation) & 3);
        int y = p.getY() - this.templatePosition.getY();
        return y == 10 && (l[1] == 55 || l[1] == 56) && (l[0] == 8 || l[0] == 9 || l[0] == 39 || l[0] == 40);
    }

    /**
     * Maps plan coordinates to world ones: x and z turn with the piece rotation around the
     * template origin, while Y passes through as an absolute height.
     */
    private BlockPos local(int x, int absoluteY, int z) {
        int[] p = CoastalCavernPlan.rotate(x, z, rotation);
        return new BlockPos(templatePosition.getX() + p[0], absoluteY, templatePosition.getZ() + p[1]);
    }

    private void put(WorldGenLevel level, BoundingBox chunk, int x, int y, int z, BlockState state) {
        BlockPos p = local(x, y, z); // rotate the local plot without moving its world origin
        // Writes outside the current chunk box are dropped, so each chunk places only its own
        // blocks; the state is rotated too, so stair facings turn with the layout.
        if (chunk.isInside(p)) level.setBlock(p, state.rotate(this.getRotation()), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
    }

    /**
     * Floor for a coastal column: one above the template base inside the hall (z >= 0). Otherwise
     * it is one above sea level, raised by CavernApproach.rise when the column lies near the
     * route.
     */
    private int approachFloor(int x, int z) {
        int index = CavernApproach.nearIndex(x, z, 5);
        return (z >= 0) ? this.templatePosition.getY() + 1 : index < 0 ? this.seaLevel + 1 : this.seaLevel + 1 + CavernApproach.rise(index, this.templatePosition.getY() - this.seaLevel);
    }

    /**
     * Fills a column down from floor to just above minY. The floor and floor - 1 layers are always
     * written; below them the fill stops at the first solid-rendering block without fluid. (x + z
     * + y) % 7 == 0 picks andesite, e.g. x 3, z -10, y 14 sums to 7.
     */
    private void foundation(WorldGenLevel level, BoundingBox chunk, int x, int floor, int z) {
        for (int y = floor; y > minY; y--) {
            BlockPos q = local(x, y, z);
            if (y < floor - 1 && level.getBlockState(q).isSolidRender(level, q) && level.getFluidState(q).isEmpty()) break;
            put(level, chunk, x, y, z, ((x + z + y) % 7 == 0 ? Blocks.ANDESITE : Blocks.STONE).defaultBlockState());
        }
    }

    /**
     * Runs courtyard cleanup for plain halls and for reinforced halls with a route, passing which
     * of the two it is; coastal pieces and routeless reinforced halls skip it.
     */
    void cleanup(WorldGenLevel level, BoundingBox area) {
        boolean linked = reinforce && !coastal && coastalLink.length > 0;
        if (linked || (!reinforce && !coastal))
            new OrdukCourtyard(level, area, templatePosition, rotation).cleanup(linked);
    }

    void sealMountain(WorldGenLevel level, BoundingBox chunk) {
        if (reinforce) reinforceMountain(level, chunk);
        // Only the linked route seals its courtyard; reinforced halls without a route are left as they are.
        if (reinforce && !coastal && coastalLink.length > 0) new OrdukCourtyard(level, chunk, templatePosition, rotation).seal();
        // Plain mountain halls seal their hall instead.
        else if (!reinforce && !coastal) new OrdukCourtyard(level, chunk, templatePosition, rotation).sealHall();
    }

    private void reinforceMountain(WorldGenLevel level, BoundingBox chunk) {
        // Reinforcement spans local x -8..56 and z 25..80, vertically from base - 12 up to
        // MountainBlend's cap, clamped to minY..maxY - 1.
        int base = templatePosition.getY();
        for (int x = -8; x <= 56; x++)
            for (int z = 25; z <= 80; z++) {
                BlockPos column = local(x, base, z);
                // Whole columns outside the chunk are skipped before the vertical loop, judged by
                // the column's position at base height.
                if (column.getX() < chunk.minX() || column.getX() > chunk.maxX() || column.getZ() < chunk.minZ() || column.getZ() > chunk.maxZ()) continue;
                for (int y = Math.max(this.minY, base - 12); y <= Math.min(this.maxY - 1, MountainBlend.cap(x, z, base)); y++) {
                    if (!MountainBlend.reinforcement(x, y, z, base)) continue;
                    BlockPos p = local(x, y, z);
                    if (!chunk.isInside(p)) continue;
                    // Only air, replaceable blocks, cobwebs and collision-free fluids are filled; block entities are left alone.
                    BlockState existing = level.getBlockState(p);
                    if (!existing.hasBlockEntity() && (existing.isAir() || existing.canBeReplaced() || existing.is(Blocks.COBWEB)
                            || (!existing.getFluidState().isEmpty() && existing.getCollisionShape(level, p).isEmpty()))) {
                        // Material is taken from world X and Z, not plan coordinates: 0 gives
                        // tuff, any value up to 2 gives andesite, larger ones stone.
                        int material = MountainBlend.material(p.getX(), y, p.getZ());
                        Block rock = material == 0 ? Blocks.TUFF : material <= 2 ? Blocks.ANDESITE : Blocks.STONE;
                        put(level, chunk, x, y, z, rock.defaultBlockState());
                    }
                }
            }
    }

    private void placeCoast(WorldGenLevel level, BoundingBox chunk) {
        // Water depth and dock heights follow seaLevel, which differs from the template's Y only
        // when one was passed in or loaded.
        int sea = this.seaLevel;
        for (int x = CoastalCavernPlan.MIN_X; x <= CoastalCavernPlan.MAX_X; x++)
            for (int z = CoastalCavernPlan.MIN_Z; z <= CoastalCavernPlan.MAX_Z; z++) {
                BlockPos p = local(x, sea, z);
                if (p.getX() < chunk.minX() || p.getX() > chunk.maxX() || p.getZ() < chunk.minZ() || p.getZ() > chunk.maxZ()) continue;
                // Inside the vegetation buffer, logs and leaves from sea level up become air and
                // dirt-tagged blocks become mossy cobblestone.
                if (CoastalCavernPlan.vegetationBuffer(x, z)) for (int y = sea; y < maxY; y++) {
                    BlockPos q = local(x, y, z); BlockState state = level.getBlockState(q);
                    if (state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES))
                        put(level, chunk, x, y, z, Blocks.AIR.defaultBlockState());
                    else if (state.is(BlockTags.DIRT)) put(level, chunk, x, y, z, Blocks.MOSSY_COBBLESTONE.defaultBlockState());
                }
                // Water columns get a gravel bed at sea - DEPTH - 1, DEPTH layers of water up to
                // sea - 1, and air from sea level up.
                if (CoastalCavernPlan.water(x, z)) {
                    put(level, chunk, x, sea - CoastalCavernPlan.DEPTH - 1, z, Blocks.GRAVEL.defaultBlockState());
                    for (int y = sea - CoastalCavernPlan.DEPTH; y < sea; y++) put(level, chunk, x, y, z, Blocks.WATER.defaultBlockState());
                    for (int y = sea; y < maxY; y++) put(level, chunk, x, y, z, Blocks.AIR.defaultBlockState());
                } else {
                    // The apron is the strip in front of the hall, local x 7..41 and z 0..24.
                    boolean dock = CoastalCavernPlan.dock(x, z), walk = CoastalCavernPlan.walkway(x, z),
                            apron = (z >= 0) && (z < 25) && (x >= 7) && (x <= 41);
                    int index = CavernApproach.routeIndex(x, z);
                    int edge = CavernApproach.nearIndex(x, z, 3);
                    // Rails run along the seaward approach (z < 0), on non-walkway cells whose
                    // edge index is above 4.
                    boolean rail = !walk && edge > 4 && z < 0;
                    if (dock || walk || apron || rail || CoastalCavernPlan.pillar(x,z)) {
                        // Docks sit at sea + 1 whatever the route; other paved cells use
                        // approachFloor, and all get a foundation below.
                        int floor = dock ? sea + 1 : approachFloor(x, z); foundation(level, chunk, x, floor, z);
                        // Air is cleared above paved cells only in front of the hall, where z is
                        // below 25.
                        if (z < 25) for (int y = floor + 1; y < maxY; y++) put(level, chunk, x, y, z, Blocks.AIR.defaultBlockState());
                        BlockState tread = (dock ? Blocks.SPRUCE_PLANKS : Blocks.STONE_BRICKS).defaultBlockState();
                        if (index >= 0 && !dock) {
                            int[] d = CavernApproach.stairDirection(index, this.templatePosition.getY() - sea);
                            // A non-zero stair direction turns the tread into a stair: the x sign
                            // picks east or west first, otherwise the z sign picks south or north;
                            // put then rotates the facing with the piece.
                            if (d[0] != 0 || d[1] != 0) tread = Blocks.STONE_BRICK_STAIRS.defaultBlockState().setValue(StairBlock.FACING, d[0] > 0 ? Direction.EAST : d[0] < 0 ? Direction.WEST : d[1] > 0 ? Direction.SOUTH : Direction.NORTH);
                        }
                        put(level, chunk, x, floor, z, tread);
                        if (rail) {
                            put(level, chunk, x, floor + 1, z, Blocks.STONE_BRICK_WALL.defaultBlockState());
                            // Every sixth edge index on the rail swaps the tread for a lantern,
                            // and docks do the same every sixth z; Java's % also gives 0 for
                            // negatives such as -6.
                            if (edge % 6 == 0) put(level, chunk, x, floor, z, Blocks.SEA_LANTERN.defaultBlockState());
                        } else if (dock && z % 6 == 0) put(level, chunk, x, floor, z, Blocks.SEA_LANTERN.defaultBlockState());
                    }
                }
            }
        // A short stone stair climbing east from just below sea level, with the space above it cleared.
        for (int z = -106; z <= -104; z++) for (int x = 17; x <= 19; x++) {
            // y runs sea - 1, sea, sea + 1 for x 17, 18, 19; the air fill spans y + 1 to sea + 1,
            // so x 17 clears two blocks, x 18 one and x 19 none, and only the x 17 stair is
            // waterlogged.
            int y = sea + (x - 18);
            for (int clear = y + 1; clear <= sea + 1; clear++) put(level, chunk, x, clear, z, Blocks.AIR.defaultBlockState());
            put(level, chunk, x, y, z, Blocks.STONE_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.EAST).setValue(StairBlock.WATERLOGGED, y < sea));
        }
    }

    private void coastalPillars(WorldGenLevel level, BoundingBox chunk) {
        // Pillars are searched over the plan's x range and local z -120..24.
        for (int x = CoastalCavernPlan.MIN_X; x <= CoastalCavernPlan.MAX_X; x++) for (int z = -120; z < 25; z++) if (CoastalCavernPlan.pillar(x,z)) {
            int floor = approachFloor(x, z);
            // Each pillar stands on its approach floor: a prismarine base, quartz at floor + 2..5
            // and a lantern at floor + 6; it runs after template placement, so these blocks
            // replace template blocks at the same spots.
            put(level, chunk, x, floor + 1, z, Blocks.PRISMARINE_BRICKS.defaultBlockState());
            for (int y = floor + 2; y <= floor + 5; y++) put(level, chunk, x, y, z, Blocks.QUARTZ_PILLAR.defaultBlockState());
            put(level, chunk, x, floor + 6, z, Blocks.SEA_LANTERN.defaultBlockState());
        }
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox chunk, ChunkPos chunkPos, BlockPos pivot) {
            // Reinforced non-coastal order: mountain fill, then template, then courtyard
            // decoration only for routed pieces.
            if (reinforce && !coastal) {
                // Reinforce the surrounding mountain before the template is placed.
                reinforceMountain(level, chunk);
                super.postProcess(level, structures, generator, random, chunk, chunkPos, pivot);
                // Only routed pieces decorate the courtyard.
                if (coastalLink.length > 0) new OrdukCourtyard(level, chunk, templatePosition, rotation).decorate();
                // Resets the box to the variant's widened extent after placement.
                expand();
                return;
            }

            if (coastal) {
                // Coastal order: optional reinforcement, shore and docks, template, then pillars.
                if (reinforce) reinforceMountain(level, chunk);
                placeCoast(level, chunk);
                super.postProcess(level, structures, generator, random, chunk, chunkPos, pivot);
                coastalPillars(level, chunk);
                expand();
                return;
            }
            // Plain layout: profile is indexed by -z, giving the deck floor at each distance in
            // front of the hall, computed between one above the template base and endpoint. Writes
            // in this branch add x and z to the template position directly, without local()'s
            // rotation.
            int[] profile = CavernApproach.profile(this.templatePosition.getY() + 1, endpoint);
            for (int x = 0; x <= 48; x++) for (int z = -CavernApproach.LENGTH; z <= 72; z++) {
                if (!CavernApproach.supportColumn(x, z)) continue;
                int floor = (z < 0) ? profile[-z] : this.templatePosition.getY() + 1;
                BlockPos p = new BlockPos(this.templatePosition.getX() + x, floor, this.templatePosition.getZ() + z);
                if (p.getX() < chunk.minX() || p.getX() > chunk.maxX() || p.getZ() < chunk.minZ() || p.getZ() > chunk.maxZ()) continue;
                for (int y = floor; y > this.minY; y--) {
                    BlockPos q = new BlockPos(p.getX(), y, p.getZ());
                    // Same downward fill as foundation, but the column was already clipped to the
                    // chunk, so blocks are set directly with UPDATE_CLIENTS only.
                    if (y < floor - 1 && level.getBlockState(q).isSolidRender(level, q) && level.getFluidState(q).isEmpty()) break;
                    level.setBlock(q, ((x + z + y) % 7 == 0 ? Blocks.ANDESITE : Blocks.STONE).defaultBlockState(), Block.UPDATE_CLIENTS);
                }
                // Approach deck in front of the hall: stairs where the profile steps, lanterns along it.
                if (z < 0) {
                    BlockState tread = (z % 5 == 0 ? Blocks.SEA_LANTERN : Blocks.MOSSY_COBBLESTONE).defaultBlockState();
                    int i = -z;
                    // North-facing stair where this cell is higher than the one a block nearer the
                    // hall, south-facing where it is higher than the one further out; the i <
                    // LENGTH test keeps profile[i + 1] in range.
                    if (profile[i] > profile[i - 1]) tread = Blocks.STONE_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.NORTH);
                    else if (i < CavernApproach.LENGTH && profile[i] > profile[i + 1]) tread = Blocks.STONE_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.SOUTH);
                    level.setBlock(p, tread, Block.UPDATE_CLIENTS);
                    if (x == 18 || x == 30) level.setBlock(p, Blocks.SEA_LANTERN.defaultBlockState(), Block.UPDATE_CLIENTS);
                    for (int y = floor + 1; y < this.maxY; y++) level.setBlock(new BlockPos(p.getX(), y, p.getZ()), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS); // Leave no accidental roof/support blocks above the forced deck.
                    // Two-high posts on the x 18 and x 30 lantern columns; they must come after
                    // the air clearing, which would otherwise remove them.
                    if (x == 18 || x == 30) for (int y = floor + 1; y <= floor + 2; y++) level.setBlock(new BlockPos(p.getX(), y, p.getZ()), Blocks.MOSSY_COBBLESTONE.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
                else if (z < 25) for (int y = this.templatePosition.getY() + 36; y < this.maxY; y++) level.setBlock(new BlockPos(p.getX(), y, p.getZ()), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            // The template is placed after the approach deck and before the arena decoration.
            super.postProcess(level, structures, generator, random, chunk, chunkPos, pivot);
            new OrdukCourtyard(level, chunk, templatePosition, rotation).decorateArena();
            expand();
    }
}
