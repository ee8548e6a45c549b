/*
 * Dresses a tavern in an already carved space: a walled courtyard, an arched entrance through the
 * wall at local z=25, and a vaulted hall with stairs, gallery, dais and railing behind it.
 * Positions are given in a local frame and turned into world space by pos(). Writes are checked
 * against the current chunk's bounding box, so a run only changes blocks inside that box.
 * Randomness comes from rnd(), a hash of an origin-derived seed, the position and a salt, so
 * repeated runs agree. decorate() or decorateArena() build the dressing; seal() and cleanup() are
 * separate passes that turn fluids into stone or air and clear foreign or loose blocks. Mod blocks
 * go through OrdukTavernFixtures or modState with a vanilla fallback.
 */
package com.fentador.peaksandtalons.world;

import com.fentador.peaksandtalons.registry.ModBlocks;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CaveVines;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * The Orduk tavern courtyard and the hall behind it, built in one local frame
 * (origin + quarter-turn rotation, using the CoastalCavernPlan rotation).
 * Brewery and other mod pieces are placed through OrdukTavernFixtures with vanilla fallbacks.
 */
final class OrdukCourtyard {

    /**
     * The world being written; reads through get() are not limited to the chunk box, writes are.
     */
    private final WorldGenLevel level;
    /**
     * Bounding box of the chunk being generated; set(), fix() and railing() drop any position
     * outside it, and many loops test inside() first to skip reads and work outside it.
     */
    private final BoundingBox chunk;
    private final BlockPos origin;
    /**
     * Quarter turns, 0..3, passed to CoastalCavernPlan.rotate for positions; rot below is the same
     * count as a Rotation, used for block states.
     */
    private final int rotation;
    private final Rotation rot;
    /**
     * Origin-derived and mixed into every rnd() call.
     */
    private final long seed;

    OrdukCourtyard(WorldGenLevel level, BoundingBox chunk,
                   BlockPos origin, int rotation) {
        this.level = level;
        this.chunk = chunk;
        this.origin = origin;
        // Masking keeps any int in 0..3, negatives included: 5 gives 1 and -1 gives 3.
        this.rotation = rotation & 3;
        this.rot = Rotation.values()[rotation & 3];
        // The seed depends only on the origin, so the same origin yields the same random dressing
        // on every run.
        this.seed = origin.asLong() * 0x9E3779B97F4A7C15L;
    }

    /**
     * All bounds are inclusive; the loops use <= throughout.
     */
    static final int X0 = 7, X1 = 41, Z0 = 0, Z1 = 24; // 35 x 25 courtyard
    /**
     * FLOOR is the layer the floor blocks occupy; F, one above, is where walls and furniture
     * start.
     */
    static final int FLOOR = 1;
    static final int F = 2;    // entry floor
    /**
     * Heights are often written relative to TOP: TOP - 27 = 8 is the beam height, TOP - 29 = 6 and
     * TOP - 30 = 5 are the short lantern beams and the lanterns under them.
     */
    static final int TOP = 35; // courtyard ceiling height

    // The entrance opening in the wall at z=25.
    static final int DOOR_X0 = 18;
    /**
     * The opening spans x 18..30, six blocks each side of DOOR_MID = 24; doorTop() measures its
     * arch from DOOR_MID.
     */
    static final int DOOR_X1 = 30;
    static final int DOOR_MID = 24;
    /**
     * arenaWall() leaves the rectangle x 18..30 up to this height open and entrance() refills it
     * with brick down to the arch, so both must use this value.
     */
    static final int OLD_DOOR_TOP = 19;
    /**
     * Top of the quartz jambs; both arenaWall() and frame() cap their pillars here.
     */
    static final int JAMB_TOP = 11;

    /**
     * Maps local (x, y, z) to world space: x and z are turned about the origin by the rotation, y
     * is a plain offset. Every read and write in the class goes through here.
     */
    private BlockPos pos(int x, int y, int z) {
        int[] r = CoastalCavernPlan.rotate(x, z, rotation);
        return new BlockPos(origin.getX() + r[0], origin.getY() + y, origin.getZ() + r[1]);
    }

    /**
     * Chunk test in local coordinates, used to skip work and reads for positions this chunk does
     * not own.
     */
    private boolean inside(int x, int y, int z) {
        return chunk.isInside(pos(x, y, z));
    }

    /**
     * Writes outside the chunk are dropped without error. The state is rotated with rot so axes
     * and facings given in the local frame match the turned layout; the flags send the change to
     * clients and, through UPDATE_KNOWN_SHAPE, leave neighbour shapes as they are.
     */
    private void set(int x, int y, int z, BlockState state) {
        BlockPos p = pos(x, y, z);
        if (chunk.isInside(p)) level.setBlock(p, state.rotate(rot), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
    }

    private void set(int x, int y, int z, Block block) {
        set(x, y, z, block.defaultBlockState());
    }

    /**
     * Unlike set(), there is no chunk check here; callers that want only owned positions test
     * inside() first.
     */
    private BlockState get(int x, int y, int z) {
        return level.getBlockState(pos(x, y, z));
    }

    /**
     * Packs the request into one pipe-separated string, tavern|id|state|fallback, and hands it
     * with the world position and rotation to OrdukTavernFixtures.place; nothing is passed on for
     * positions outside the chunk.
     */
    private void fix(int x, int y, int z, String block, String state, String fallback) {
        BlockPos p = pos(x, y, z);
        if (chunk.isInside(p)) OrdukTavernFixtures.place("tavern|" + block + "|" + state + "|" + fallback, p, level, rot);
    }

    /** Deterministic hash of position and salt into [0, 1). */
    private double rnd(int x, int y, int z, int salt) {
        // Each coordinate and the salt are multiplied by their own odd constant and folded into
        // the seed, so changing any one input changes the hash; the salt lets one position draw
        // several independent values, as tableTop() does with salts 7 and 8.
        long h = seed ^ (x * 0x632BE59BD9B4E019L) ^ (y * 0x85157AF5L) ^ (z * 0x94D049BB133111EBL) ^ (salt * 0xBF58476D1CE4E5B9L);
        // Two xor-shift-multiply rounds spread the input bits across the whole word before the
        // result is taken.
        h = (h ^ (h >>> 31)) * 9202493588570546565L;
        h = (h ^ (h >>> 27)) * -9089707755183418291L;
        // The top 53 bits times 2^-53 give a double from 0 up to but not including 1, so (int) (r
        // * n) is always in 0..n-1.
        return ((h ^ (h >>> 33)) >>> 11) * 0x1.0p-53;
    }

    /**
     * Solid here means something a vine, barrel or falling block can rest on: not air, holding no
     * fluid and not replaceable, so water, tall grass or snow layers do not count.
     */
    private static boolean solid(BlockState s) {
        return !s.isAir() && s.getFluidState().isEmpty() && !s.canBeReplaced();
    }

    /**
     * The axis is given in the local frame; set() rotates the state, so a Z log runs along local z
     * under every rotation.
     */
    private static BlockState log(Block b, Direction.Axis axis) {
        return b.defaultBlockState().setValue(RotatedPillarBlock.AXIS, axis);
    }

    private static BlockState topSlab(Block b) {
        return b.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP);
    }

    private static BlockState hanging() {
        return Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true);
    }

    // =====================================================================
    // Entry points
    // =====================================================================

    /** Entrance and hall only, without the courtyard itself. */
    void decorateArena() {
        // Only the doorway and the hall are dressed; the courtyard floor, walls, timber and
        // furniture are left alone.
        entrance();
        arena();
    }

    /**
     * Order matters: arenaWall() leaves the doorway rectangle open for entrance() to rebuild as an
     * arch, greenery() runs after walls and furniture so vines only cling to blocks already in
     * place, and arena() comes last.
     */
    void decorate() {
        floor();
        arenaWall();
        entrance();
        timber();
        furniture();
        lighting();
        greenery();
        arena();
    }

    // =====================================================================
    // Courtyard floor: spruce planks with a dark oak centre aisle
    // =====================================================================

    private void floor() {
        for (int x = X0; x <= X1; x++) {
            for (int z = Z0; z <= Z1; z++) {
                // x 10..14 from z=14 on is where the ramp starts rising (see rampFeet), so no
                // planks are laid over it.
                if (x >= 10 && x <= 14 && z >= 14) continue; // left open for the ramp
                // Shroomlights already in the floor are kept as light sources.
                if (!inside(x, FLOOR, z) || get(x, FLOOR, z).is(Blocks.SHROOMLIGHT)) continue;
                BlockState floor;
                // Columns x=20 and x=28 get Z-axis log edges, x 21..27 dark oak planks, and every
                // other column spruce.
                if (x == 20 || x == 28) {
                    floor = log(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.Z); // aisle edges
                } else if (x > 20 && x < 28) {
                    floor = Blocks.DARK_OAK_PLANKS.defaultBlockState();
                } else {
                    // Every sixth row, z = 0, 6, 12, 18, 24, is a cross-laid spruce log.
                    floor = z % 6 == 0
                            ? log(Blocks.STRIPPED_SPRUCE_LOG, Direction.Axis.X) // plank joins
                            : Blocks.SPRUCE_PLANKS.defaultBlockState();
                }
                set(x, FLOOR, z, floor);
            }
        }
    }

    // =====================================================================
    // The wall between the courtyard and the hall (z=25)
    // =====================================================================

    private void arenaWall() {
        // Builds the wall at local z=25 across the full courtyard width, y 2..24, then adds
        // columns at z=24 beside the ramp opening.
        for (int x = X0; x <= X1; x++) {
            for (int y = F; y <= 24; y++) {
                // Quartz pillars flank the entrance up to y=11; andesite columns frame the ramp opening.
                boolean pillar = ((x >= 16 && x <= 17) || (x >= 31 && x <= 32))
                        && y <= JAMB_TOP;
                // The columns at x=9 and x=15 sit just outside the ramp opening x 10..14 and rise
                // one block above it, to the lintel row at y=16.
                boolean herm = (x == 9 || x == 15) && y <= 16;
                if (x >= DOOR_X0 && x <= DOOR_X1 && y <= OLD_DOOR_TOP) continue; // the entrance opening
                if (x >= 10 && x <= 14 && y <= 15) continue; // the ramp opening
                BlockState s;
                if (pillar) {
                    s = (y == F || y == JAMB_TOP ? Blocks.CHISELED_QUARTZ_BLOCK
                            : Blocks.QUARTZ_PILLAR).defaultBlockState();
                } else if (herm) {
                    s = (y == 16 ? Blocks.POLISHED_DEEPSLATE : Blocks.POLISHED_ANDESITE)
                            .defaultBlockState();
                } else if (x >= 9 && x <= 15 && y == 16) {
                    s = Blocks.POLISHED_DEEPSLATE.defaultBlockState();
                } else if (y == 20) {
                    s = Blocks.POLISHED_DEEPSLATE.defaultBlockState(); // band
                } else if (y == F) {
                    s = Blocks.POLISHED_DEEPSLATE.defaultBlockState(); // plinth
                } else if (y == 15) {
                    s = Blocks.POLISHED_ANDESITE.defaultBlockState();
                } else if (x == 36 || x == 8) {
                    s = Blocks.POLISHED_DEEPSLATE.defaultBlockState();
                } else {
                    // Remaining cells take a random brick: r below 0.12 cracked, 0.12..0.24 mossy,
                    // else plain, so roughly 12 percent each; salt 1 keeps this draw apart from
                    // the other uses of rnd().
                    double r = rnd(x, y, 25, 1);
                    s = (r < 0.12 ? Blocks.CRACKED_STONE_BRICKS
                            : r < 0.24 ? Blocks.MOSSY_STONE_BRICKS : Blocks.STONE_BRICKS)
                            .defaultBlockState();
                }
                if (s == null || !inside(x, y, 25)) continue;
                // Apart from the pillars, only replace existing blocks without block entities.
                BlockState before = get(x, y, 25);
                // Air is skipped too, so away from pillars and columns the wall fills only where
                // something already stands; pillar and column cells are always written.
                if (!pillar && !herm && (before.isAir() || before.hasBlockEntity())) continue;
                set(x, y, 25, s);
            }
        }
        // Andesite columns with a deepslate lintel on the courtyard side of the ramp opening.
        for (int y = F; y <= 15; y++) {
            set(9, y, 24, Blocks.POLISHED_ANDESITE);
            set(15, y, 24, Blocks.POLISHED_ANDESITE);
        }
        // The lintel caps the two z=24 columns at y=16, level with the wall's deepslate row.
        for (int x = 9; x <= 15; x++) set(x, 16, 24, Blocks.POLISHED_DEEPSLATE);
    }

    /** The rounded-arch outline: half-width 6, height 14. Shared by opening + frame so they cannot disagree. */
    static int doorTop(int x) {
        // Example: x=24 gives dx 0 and top 14; x=28 gives 13; x=29 gives 12; x=18 and x=30 give
        // 11; x=17 gives -1, outside the arch.
        int dx = Math.abs(x - DOOR_MID);
        return dx <= 2 ? 14 : dx <= 4 ? 13 : dx == 5 ? 12 : dx == 6 ? 11 : -1;
    }

    /**
     * True for the arch interior only: any x outside 18..30 fails top > 0, and y runs from the
     * entry floor F to the arch top, so (24, 14) is open and (24, 15) is not.
     */
    static boolean doorway(int x, int y) {
        int top = doorTop(x);
        return top > 0 && y >= F && y <= top;
    }

    private static int frameTop(int x) {
        // The jambs x=16/32 reach 12 and x=17/31 reach 13; over the opening the frame stands two
        // above the arch, 16 at x=24 and 13 at x=18, giving a two-block band around it.
        return (x == 16 || x == 32) ? 12 : (x == 17 || x == 31) ? 13 : (x >= DOOR_X0 && x <= DOOR_X1)
                ? doorTop(x) + 2 : -1; // 18..30, pillars 16/32, knee pillars 17/31
    }

    private void entrance() {
        // Refills the gap between the arch and OLD_DOOR_TOP through both wall layers z=25 and 26:
        // at x=24 that is y 15..19, at x=18 y 12..19. Salt 41 gives about 12 percent cracked and
        // 10 percent mossy brick.
        for (int x = DOOR_X0; x <= DOOR_X1; x++) {
            for (int y = doorTop(x) + 1; y <= OLD_DOOR_TOP; y++) {
                for (int z = 25; z <= 26; z++) {
                    double r = rnd(x, y, z, 41);
                    set(x, y, z, r < 0.12 ? Blocks.CRACKED_STONE_BRICKS
                            : r < 0.22 ? Blocks.MOSSY_STONE_BRICKS : Blocks.STONE_BRICKS);
                }
            }
        }
        // Frame on the courtyard side (z=24) and on the hall side (z=27).
        frame(24, Direction.NORTH);
        // The same frame goes on both faces of the wall; the direction only decides which side the
        // sconces stand on.
        frame(27, Direction.SOUTH);
    }

    /**
     * For x 16..32 and y from F to frameTop(x), minus doorway cells, lays quartz jambs with
     * chiseled caps at y=2 and y=11 and deepslate above them, plus deepslate over the arch with a
     * chiseled keystone at x=24 on y 15 and 16.
     */
    private void frame(int z, Direction outward) {
        BlockState quartz = Blocks.QUARTZ_PILLAR.defaultBlockState();
        BlockState quartzCap = Blocks.CHISELED_QUARTZ_BLOCK.defaultBlockState();
        BlockState dark = Blocks.POLISHED_DEEPSLATE.defaultBlockState();
        BlockState accent = Blocks.CHISELED_DEEPSLATE.defaultBlockState();
        for (int x = 16; x <= 32; x++) {
            boolean pillar = x == 16 || x == 17 || x == 31 || x == 32;
            for (int y = F; y <= frameTop(x); y++) {
                if (doorway(x, y)) continue; // keep the doorway clear
                set(x, y, z, pillar ? (y <= JAMB_TOP ? (y == F || y == JAMB_TOP ? quartzCap : quartz) : dark)
                        : (x == DOOR_MID && y > doorTop(DOOR_MID) ? accent : dark));
            }
        }
        // Lantern hanging at the top of the arch, sconces on the pillars one block out.
        set(DOOR_MID, doorTop(DOOR_MID), z, hanging());
        // One block outward: the z=24 frame gets sconces at z=23 in the courtyard, the z=27 frame
        // at z=28 in the hall, both at y=7 beside the jambs.
        int outZ = (outward == Direction.NORTH) ? -1 : 1;
        sconce(16, 7, z + outZ, outward);
        sconce(32, 7, z + outZ, outward);
    }

    /**
     * Uses the supplementaries sconce when that block is registered, passing facing and lit state
     * as text; otherwise a vanilla wall torch with the same local facing, which set() rotates.
     */
    private void sconce(int x, int y, int z, Direction facing) {
        ResourceLocation s = ResourceLocation.fromNamespaceAndPath("supplementaries", "sconce_wall");
        if (BuiltInRegistries.BLOCK.containsKey(s)) {
            fix(x, y, z, "supplementaries:sconce_wall",
                    "facing=" + facing.getSerializedName() + ",lit=true", "minecraft:wall_torch");
        } else {
            set(x, y, z, Blocks.WALL_TORCH.defaultBlockState().setValue(WallTorchBlock.FACING, facing));
        }
    }

    // =====================================================================
    // Timber frame: posts and beams
    // =====================================================================

    private void timber() {
        // Posts stand vertically; the plate runs along z on the side walls.
        BlockState post = log(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.Y);
        BlockState plate = log(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.Z);

        // Posts on both side walls every 6 blocks, with a beam along the wall at y=8.
        for (int wx : new int[]{X0, X1}) {
            // z steps by 6, so posts stand at z = 0, 6, 12, 18, 24, matching the floor's log rows.
            for (int z = Z0; z <= Z1; z += 6) {
                for (int y = F; y <= TOP - 27; y++) set(wx, y, z, post);
            }
            for (int z = Z0; z <= Z1; z++) {
                set(wx, TOP - 27, z, plate);
            }
        }
        // Posts and a beam along the z=0 wall, with a gap over x=20..28.
        for (int x : new int[]{11, 17, 31, 37}) {
            // Four posts on the z=0 wall at x 11, 17, 31 and 37, over the same y 2..8 as the side
            // posts.
            for (int y = F; y <= TOP - 27; y++) set(x, y, Z0, post);
        }
        for (int x = X0; x <= X1; x++) {
            // The skipped span x 20..28 matches the floor aisle.
            if (x > 19 && x < 29) continue;
            set(x, TOP - 27, Z0, log(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.X));
        }
    }

    // =====================================================================
    // Furniture and set dressing (Brewery-aware)
    // =====================================================================

    private static final String[] FOOD = {
            "brewery:beer_mug|facing=west", "brewery:pretzel|facing=west,stack=0",
            "brewery:pork_knuckle|bites=0,facing=west", "brewery:half_chicken|bites=0,facing=west",
            "brewery:dumplings|bites=0,facing=west", "brewery:gingerbread|facing=west",
            "brewery:beer_wheat|fake_model=false", "brewery:beer_hops|fake_model=false",
            "brewery:beer_barley|fake_model=false",
    };
    /**
     * Names without namespace; furniture() prefixes brewery: and adds fake_model=false.
     */
    private static final String[] WHISKEY = {
            "whiskey_highland_hearth", "whiskey_jamesons_malt", "whiskey_smokey_reverie",
            "whiskey_maggoallan", "whiskey_lilitusinglemalt",
    };
    /** Railing tiles "x,z,mask": mask bits 0..3 connect north, east, south, west. */
    private static final String RAIL = "8,31,6;8,32,5;8,33,5;8,34,5;8,35,5;8,36,5;8,37,5;8,38,5;8,39,5;8,40,5;8,41,5;8,42,5;8,43,1;9,31,10;10,30,4;10,31,9;10,48,6;10,49,5;10,50,5;10,51,5;10,52,5;10,53,5;10,54,5;10,55,5;10,56,5;10,57,3;11,48,10;11,57,10;12,48,10;12,57,10;13,48,10;13,57,10;14,30,0;14,34,4;14,35,5;14,36,5;14,37,5;14,38,5;14,39,5;14,40,5;14,41,5;14,42,5;14,43,5;14,44,5;14,45,5;14,46,5;14,47,5;14,48,9;14,57,14;16,60,2;17,60,10;18,60,10;19,60,10;20,60,10;21,60,10;22,60,10;23,60,10;24,60,10;25,60,10;26,60,10;27,60,10;28,60,10;29,60,10;30,60,10;31,60,10;32,60,8;34,57,14;35,57,10;36,57,10;37,57,10;38,49,6;38,50,5;38,51,5;38,52,5;38,53,5;38,54,5;38,55,5;38,56,5;38,57,9;39,48,6;39,49,9;40,48,10;41,46,4;41,47,5;41,48,9";

    /** One dressed item on a table top, deterministic by position. */
    private void tableTop(int x, int y, int z) {
        // One in four table cells stays bare (salt 7); the item pick below uses salt 8, so
        // bareness and choice are independent.
        if (rnd(x, y, z, 7) < 0.25) return; // clean wood
        // Each FOOD entry is id|state; the pipe is escaped because split takes a regex. The index
        // floor(r * 9) is always 0..8, and air is the fallback id.
        String[] pick = FOOD[(int) (rnd(x, y, z, 8) * FOOD.length)].split("\\|");
        fix(x, y, z, pick[0], pick[1], "minecraft:air");
    }

    /** Two-by-two Brewery cask, two blocks tall, facing west or east. */
    private void cask(int x, int z, boolean faceWest) {
        // Both offsets flip together: facing west the cask grows toward +x and +z, facing east
        // toward -x and -z. cask(40, 1, true) covers x 40..41, z 1..2; cask(8, 2, false) covers x
        // 7..8, z 1..2.
        int dx = faceWest ? 1 : -1;
        int dz = faceWest ? 1 : -1;
        String face = faceWest ? "west" : "east";
        String[][] parts = {{"0", "0", "barrel_main"}, {"1", "0", "barrel_main_head"},
                {"0", "1", "barrel_right"}, {"1", "1", "barrel_head_right"}};
        // Four footprint cells, each with a lower half at F and an upper half at F+1: eight
        // placements, each with barrel as fallback.
        for (String[] p : parts) {
            for (int half = 0; half <= 1; half++) {
                fix(x + Integer.parseInt(p[0]) * dx, F + half, z + Integer.parseInt(p[1]) * dz,
                        "brewery:" + p[2], "facing=" + face + ",half=" + (half == 0 ? "lower" : "upper"),
                        "minecraft:barrel");
            }
        }
    }

    /** Stack of one to three barrels, sometimes skipped. */
    private void barrels(int x, int z) {
        // Salt 3 skips a quarter of the columns; y is passed as 0 so both draws depend only on x
        // and z.
        if (rnd(x, 0, z, 3) < 0.25) return; // gaps
        // h is 1, 2 or 3, since the draw times 3 truncates to 0..2.
        int h = 1 + (int) (rnd(x, 0, z, 4) * 3);
        for (int t = 0; t < h; t++) {
            set(x, F + t, z, Blocks.BARREL.defaultBlockState()
                    .setValue(BarrelBlock.FACING, Direction.UP));
        }
    }

    /** Two-block table with a bench on each side and dressing on top. */
    private void tableSet(int x, int z) {
        // The table runs over z and z+1 with benches at x-1 facing east and x+1 facing west, both
        // toward the table.
        for (int dz = 0; dz <= 1; dz++) {
            // The tablecloth draw uses z, not z+dz, so both halves of one table match. This call
            // passes two state parts and so resolves to the joining overload below.
            fix(x, F, z + dz, "brewery:table", "facing=north,has_tablecloth=" + (rnd(x, 0, z, 5) < 0.5),
                    "type=none", "minecraft:dark_oak_planks");
            fix(x - 1, F, z + dz, "brewery:bench", "facing=east,type=none", "minecraft:dark_oak_slab");
            fix(x + 1, F, z + dz, "brewery:bench", "facing=west,type=none", "minecraft:dark_oak_slab");
            tableTop(x, F + 1, z + dz);
        }
    }

    /**
     * Joins two state fragments with a comma before the usual fix(); tableSet() uses it to append
     * type=none.
     */
    private void fix(int x, int y, int z, String block, String a, String b, String fb) {
        fix(x, y, z, block, a + "," + b, fb);
    }

    private void furniture() {
        // --- bar counter along x=37 with mugs and whiskey on top ---
        for (int z = 1; z <= 11; z++) {
            // Counter ends take the left and right pieces at z=1 and z=11; the nine cells between
            // are middle pieces.
            String type = z == 1 ? "left" : (z == 11 ? "right" : "middle");
            fix(37, F, z, "brewery:bar_counter", "facing=west,type=" + type, "minecraft:dark_oak_planks");
            // By z mod 3: 0 (z 3, 6, 9) gets a mug, 1 (z 1, 4, 7, 10) a whiskey, 2 nothing. The
            // whiskey index floor(r * 5) stays in 0..4.
            if (z % 3 == 0) fix(37, F + 1, z, "brewery:beer_mug", "facing=west", "minecraft:air");
            else if (z % 3 == 1) fix(37, F + 1, z, "brewery:" + WHISKEY[(int) (rnd(37, 0, z, 6) * WHISKEY.length)],
                    "fake_model=false", "minecraft:air");
        }

        // --- casks and brewing equipment behind the bar ---
        for (int z : new int[]{1, 4, 7, 13, 16}) cask(40, z, true);
        // The casks at z 1, 4, 7, 13, 16 each take two rows, 1..2, 4..5, 7..8, 13..14 and 16..17,
        // leaving z 10..11 for the brewing station, kettle, cabinet and basin, and z 19..23 for
        // barrels.
        fix(41, F, 10, "brewery:wooden_brewingstation", "facing=west,liquid=empty", "minecraft:barrel");
        fix(40, F, 10, "brewery:brew_kettle", "facing=west,liquid=empty,material=wood", "minecraft:cauldron");
        fix(41, F, 11, "brewery:cabinet", "facing=west,open=false", "minecraft:barrel");
        fix(40, F, 11, "brewery:water_basin", "", "minecraft:cauldron");
        for (int z = 19; z <= 23; z++) {
            barrels(40, z);
            barrels(41, z);
        }

        // --- tables ---
        for (int x : new int[]{32, 36}) {
            // Tables at x 32 and 36 put benches on 31..33 and 35..37, over rows 15..16 and 20..21.
            for (int z : new int[]{15, 20}) {
                tableSet(x, z);
            }
        }

        // Tables at x=17 put benches on x 16 and 18, clear of the lantern posts at x=19.
        for (int z : new int[]{2, 7, 17, 21}) tableSet(17, z);

        // --- casks along the west wall ---
        cask(8, 2, false);
        // With the cask at z=2 this fills x 7..8 over z 1..2 and 4..5; barrel stacks follow at z
        // 7..11.
        cask(8, 5, false);

        // --- barrel stacks against the west wall ---
        for (int z = 7; z <= 11; z++) {
            barrels(7, z);
            barrels(8, z);
        }

        // --- wall counter along x=7, with a gap at z=18 ---
        for (int z = 13; z <= 23; z++) {
            if (z == 18) continue;
            set(7, F, z, topSlab(Blocks.DARK_OAK_SLAB));
            // Dressing goes one level up, on top of the slab.
            tableTop(7, F + 1, z);
        }
        // --- counter along the z=24 wall ---
        for (int x = 33; x <= 40; x++) {
            set(x, F, 24, topSlab(Blocks.DARK_OAK_SLAB));
            tableTop(x, F + 1, 24);
        }

        // --- dried crops hung on both side walls ---
        {
            // The crop is chosen by z mod 3 on the west wall and by (z + 1) mod 3 on the east, so
            // facing cells differ.
            String[] cobs = {"dried_barley", "dried_wheat", "dried_corn"};
            for (int z = 1; z <= 23; z++) {
                // Only z not divisible by 3 is used (1, 2, 4, 5, ...), which keeps clear of the
                // post rows at multiples of 6 and the lantern beams at 3, 9, 15, 21. For z=1 the
                // west wall gets dried_wheat and the east dried_corn, at y=7 just below the wall
                // beam.
                if (z % 6 == 0 || z % 3 == 0) continue;
                fix(7, 7, z, "brewery:" + cobs[z % cobs.length],
                        "facing=east", "minecraft:air");
                fix(41, 7, z, "brewery:" + cobs[(z + 1) % cobs.length],
                        "facing=west", "minecraft:air");
            }
        }

    }

    /**
     * Short beams at y=6 with a hanging lantern under each at y=5, on all four courtyard walls,
     * plus free-standing posts on the floor.
     */
    private void lighting() {
        // Hanging lanterns under short beams along both side walls.
        for (int z : new int[]{3, 9, 15, 21}) {
            set(X0, TOP - 29, z, log(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.X));
            set(X0, TOP - 30, z, hanging());
            set(X1, TOP - 29, z, log(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.X));
            set(X1, TOP - 30, z, hanging());
        }
        // The same on the z=0 wall ...
        for (int x : new int[]{14, 34}) {
            set(x, TOP - 29, Z0, log(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.Z));
            set(x, TOP - 30, Z0, hanging());
        }
        // ... and on the z=24 wall.
        for (int x : new int[]{8, 35}) {
            set(x, TOP - 29, Z1, log(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.Z));
            set(x, TOP - 30, Z1, hanging());
        }
        // Lantern posts: two fences topped with a lantern.
        for (int x : new int[]{19, 29}) {
            // Posts at x=19 and x=29 sit one column outside the aisle edges 20 and 28, at z 5, 11
            // and 17: fences at y 2 and 3, lantern at y 4.
            for (int z : new int[]{5, 11, 17}) {
                set(x, F, z, Blocks.DARK_OAK_FENCE);
                set(x, F + 1, z, Blocks.DARK_OAK_FENCE);
                set(x, F + 2, z, Blocks.LANTERN);
            }
        }
    }

    private void greenery() {
        // Vines and lichen on the two side walls.
        for (int z = Z0; z <= Z1; z++) {
            // The offset points at the wall behind the column: x=6 for the west side, x=42 for the
            // east.
            wallColumn(X0, z, -1, 0);
            wallColumn(X1, z, 1, 0);
        }
        // The end walls; the z=0 wall stays bare over x=18..30.
        for (int x = X0 + 1; x < X1; x++) {
            if (x < 18 || x > 30) wallColumn(x, Z0, 0, -1);
            wallColumn(x, Z1, 0, 1);
        }
        // Cave vines hanging from the ceiling (grid-jittered).
        for (int gx = X0 + 2; gx <= X1 - 2; gx += 4) {
            // Grid points run gx 9, 13, ..., 37 and gz 2, 6, ..., 22; each is moved by -1, 0 or +1
            // on both axes.
            for (int gz = Z0 + 2; gz <= Z1 - 2; gz += 4) {
                int x = gx + (int) (rnd(gx, 0, gz, 11) * 3) - 1;
                int z = gz + (int) (rnd(gx, 0, gz, 12) * 3) - 1;
                // About 35 percent of grid points get no vine.
                if (rnd(x, 0, z, 13) < 0.35) continue;
                // A strand starts only at y=TOP, in air, under a solid block at TOP+1.
                if (!inside(x, TOP, z) || !solid(get(x, TOP + 1, z)) || !get(x, TOP, z).isAir()) {
                    continue;
                }
                // Length 3..10; the loop stops early at the first non-air block below.
                int len = 3 + (int) (rnd(x, 0, z, 14) * 8);
                for (int l = 0; l < len; l++) {
                    int yy = TOP - l;
                    if (!get(x, yy, z).isAir()) break;
                    // The last block, or one with something right below it, becomes the CAVE_VINES
                    // head so the strand ends properly, and the loop breaks after it.
                    boolean tip = l == len - 1 || !get(x, yy - 1, z).isAir();
                    // Each block independently has a 45 percent chance of berries.
                    boolean berries = rnd(x, yy, z, 15) < 0.45;
                    set(x, yy, z, (tip ? Blocks.CAVE_VINES : Blocks.CAVE_VINES_PLANT)
                            .defaultBlockState().setValue(CaveVines.BERRIES, berries));
                    if (tip) break;
                }
            }
        }
    }

    /** Vine + glow lichen on one wall column, from y=10 up to the ceiling. */
    private void wallColumn(int x, int z, int outX, int outZ) {
        // Only the base position is tested here; each block is still filtered by set().
        if (!inside(x, F, z)) return;
        // face is the side the wall is on, e.g. outX < 0 gives WEST for a wall at x-1.
        Direction face = outX < 0 ? Direction.WEST : outX > 0 ? Direction.EAST
                : outZ < 0 ? Direction.NORTH : Direction.SOUTH;
        BlockState vine = Blocks.VINE.defaultBlockState().setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(face), true);
        BlockState lichen = Blocks.GLOW_LICHEN.defaultBlockState().setValue(MultifaceBlock.getFaceProperty(face), true);
        // About 45 percent of columns carry vines.
        boolean vines = rnd(x, 0, z, 21) < 0.45;
        // topY is 30..35 and bottomY lies 5..22 below it but never under y=10. Example: topY 33
        // with a draw giving 10 puts vines at y 18..33.
        int topY = TOP - (int) (rnd(x, 0, z, 22) * 6);
        int bottomY = Math.max(FLOOR + 9, topY - 5 - (int) (rnd(x, 0, z, 23) * 18));
        for (int y = FLOOR + 9; y <= TOP; y++) {
            if (!get(x, y, z).isAir()) continue;
            if (!solid(get(x + outX, y, z + outZ))) continue; // clings to real wall
            // Outside the vine span, air cells against the wall get glow lichen at about 5
            // percent.
            if (vines && y >= bottomY && y <= topY) set(x, y, z, vine);
            else if (rnd(x, y, z, 24) < 0.05) set(x, y, z, lichen);
        }
    }

    // =====================================================================
    // The hall behind the courtyard (x 0..48, z 25..72)
    // =====================================================================

    /**
     * Whether a hall position is open air: a vault that rises toward the middle of x with a
     * wavy crown, side walls that lean in above y=16, and an uneven far end.
     */
    private static boolean hallAir(int x, int y, int z) {
        // Everything outside x 0..48, z 25..72, y 2..35 counts as solid.
        if (x < 0 || x > 48 || z < 25 || z > 72 || y < 2 || y > 35) return false;
        // The first sine gives 27 at the ends of x and 32 at x=24; the wavy term adds -2..+2; the
        // result is capped at 35.
        int vaultY = Math.min(35, 27 + (int) Math.round(5 * Math.sin(Math.PI * x / 48.0))
                + (int) Math.round(2 * Math.sin(0.37 * z + 0.19 * x)));
        int wall = 1 + (int) ((Math.sin(0.57 * z) + 1) * 0.5);
        int endZ = 70 + (Math.sin(0.6 * x) > 0 ? 1 : 0);
        // taper is 0 up to y=19, then grows by one every four blocks: y=20 gives 1, y=24 gives 2,
        // y=32 gives 4. Below y=16 the division is negative and max clamps it to 0.
        int taper = Math.max(0, (y - 16) / 4);
        boolean shell = x >= taper && x <= 48 - taper && z <= 72 - taper;
        // Open needs x strictly inside the wall plus taper, z from 27 to just before the far end,
        // and y at least three below the crown. Example: (24, 10, 40) is open, (24, 10, 26) is not
        // because z < 27.
        boolean open = x > wall + taper && x < 48 - wall - taper && z >= 27 && z < endZ - taper
                && y < vaultY - 2;
        return shell && open && y <= vaultY;
    }

    /** The two stair bands along the side walls. */
    private static boolean stairZone(int x, int z) {
        // Two bands five wide, x 3..7 and 41..45, over z 32..47.
        return ((x >= 3 && x <= 7) || (x >= 41 && x <= 45)) && z >= 32 && z <= 47;
    }

    /** The upper gallery floor at y=9: side strips plus the far end, leaving the middle open. */
    private static boolean galleryDeck(int x, int z) {
        // Deck cells are x 3..10 or 38..45 over z 48..69, the whole width from z=60, and a z
        // 57..59 band out to x=14 and from x=34 with the columns cut out: (12, 58) is deck, (14,
        // 58) column, (24, 58) open.
        if (z < 48 || z > 69 || x < 3 || x > 45) return false;
        return x <= 10 || x >= 38 || z >= 60
                || (z >= 57 && ((x <= 14 || x >= 34) && !midPillar(x, z)));
    }

    /**
     * True within Manhattan distance 1 of (15, cz) or (33, cz): a five-cell plus shape per column.
     */
    private static boolean pillarAt(int x, int z, int cz) { // diamond columns at x=15 and x=33
        return (Math.abs(x - 15) + Math.abs(z - cz) <= 1) || (Math.abs(x - 33) + Math.abs(z - cz) <= 1);
    }

    private static boolean midPillar(int x, int z) {
        return pillarAt(x, z, 58);
    }

    /** Ramp floor height: rises from z=14, capped at 10. */
    private static double rampFeet(int z) {
        // Up to z=14 the feet are at 2, then they rise half a block per row: z=20 gives 5, z=30
        // gives 10, and it stays 10 after that.
        return Math.min(10.0, 2.0 + Math.max(0, z - 14) / 2.0);
    }

    /** Standing height at a position: the stair steps, the gallery, or the hall floor. */
    private static int standY(int x, int y, int z) {
        // On the stair bands the height climbs half a block per row, rounded up: z=32 gives 3,
        // z=47 gives 10. The gallery counts only for y >= 10, so rock below the deck is measured
        // from the hall floor.
        if (stairZone(x, z)) return (int) Math.ceil(2 + (z - 31) / 2.0);
        if (galleryDeck(x, z) && y >= 10) return 10;
        return 2;
    }

    private void arena() {
        BlockState spruce = Blocks.SPRUCE_PLANKS.defaultBlockState();
        BlockState dark = Blocks.DARK_OAK_PLANKS.defaultBlockState();

        // The deck is laid first so the main pass finds its dark planks at y=9 and turns them into
        // spruce or rim logs.
        secondFloor(dark, spruce);

        // Each cell is tried against the branches in order, floor, stairs, gallery, panelling, and
        // only the first that matches writes.
        for (int x = 0; x <= 48; x++) {
            for (int z = 25; z <= 72; z++) {
                for (int y = 1; y <= 20; ++y) {
                    if (!inside(x, y, z)) continue;
                    BlockState g = get(x, y, z);
                    boolean ringX = (x == 12 || x == 36) && z >= 29 && z <= 63;
                    boolean ringZ = (z == 29 || z == 63) && x >= 12 && x <= 36;
                    // Floor at y=1 is redone only where the cell is rock, or dark planks on the
                    // ring, and the block above is not rock, so buried cells stay. Inside the x
                    // 12..36, z 29..63 log ring it is dark oak, outside spruce with a log row
                    // every sixth z.
                    if (y == 1 && x >= 3 && x <= 45 && z >= 27 && z <= 69
                            && (rock(g) || ((ringX || ringZ) && g.is(Blocks.DARK_OAK_PLANKS))) && !rock(get(x, F, z))) {
                        // Hall floor: log ring, dark oak inside it, spruce outside.
                        boolean well = x > 12 && x < 36 && z > 29 && z < 63;
                        set(x, y, z, (ringX || ringZ)
                                ? log(Blocks.STRIPPED_DARK_OAK_LOG,
                                (x == 12 || x == 36) ? Direction.Axis.Z : Direction.Axis.X)
                                : (well ? dark : (z % 6 == 0
                                ? log(Blocks.STRIPPED_SPRUCE_LOG, Direction.Axis.X) : spruce)));
                    } else if (stairZone(x, z) && y >= 2 && y <= 10) {
                        // Stairs turned from deepslate into wood.
                        boolean side = x == 7 || x == 41;
                        // Only the deepslate stair blocks and tile slabs are swapped; x=7 and x=41
                        // are the band edges nearer the hall middle and get logs and dark oak
                        // slabs.
                        if (g.is(Blocks.POLISHED_DEEPSLATE)) {
                            set(x, y, z, side ? log(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.Z) : spruce);
                        } else if (g.is(Blocks.DEEPSLATE_TILE_SLAB)) {
                            set(x, y, z, (side ? Blocks.DARK_OAK_SLAB
                                    : Blocks.SPRUCE_SLAB).defaultBlockState());
                        }
                    } else if (y == 9 && (galleryDeck(x, z) || (x >= 8 && x <= 14 && z >= 31 && z <= 48))
                            && (rock(g) || g.is(Blocks.POLISHED_DEEPSLATE) || g.is(Blocks.DARK_OAK_PLANKS))) {
                        // Gallery decking with log rims on its open edges.
                        boolean gallery = galleryDeck(x, z);
                        // A deck cell is rimmed along x when an x-neighbour is not deck but still
                        // within 3..45, so edges against the outer walls get no rim. Example: (10,
                        // 9, 50) borders x=11 and gets a Z log; (20, 9, 60) has open (20, 59)
                        // before it and gets an X log.
                        boolean rimX = gallery && (!galleryDeck(x - 1, z) && x - 1 >= 3
                                || !galleryDeck(x + 1, z) && x + 1 <= 45);
                        // Rims along z look only at the lower-z side, and the row z=48 is never
                        // rimmed.
                        boolean rimZ = gallery && !galleryDeck(x, z - 1) && z - 1 >= 48;
                        set(x, y, z, rimX ? log(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.Z)
                                : (rimZ ? log(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.X) : spruce));
                    } else if (rock(g) && y >= 2) {
                        // Wood panelling on rock facing the hall, up to three blocks above the standing height.
                        for (int[] d : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                            // Rock is panelled when a side neighbour is open hall at z >= 27 and
                            // the cell sits 0..3 above that neighbour's standing height.
                            int nx = x + d[0], nz = z + d[1];
                            if (!hallAir(nx, y, nz) || nz < 27) continue;
                            // Example: rock at (24, y, 70) beside open (24, y, 69) stands over
                            // height 2, so y 2..5 are panelled, y=5 with an X log; x=24 is a
                            // multiple of 6, so the cells below are vertical logs.
                            int rel = y - standY(nx, y, nz);
                            if (rel < 0 || rel > 3) continue;
                            boolean alongX = d[0] != 0;
                            int pos = alongX ? z : x;
                            set(x, y, z, rel == 3
                                    ? log(Blocks.STRIPPED_DARK_OAK_LOG, alongX ? Direction.Axis.Z : Direction.Axis.X)
                                    : (Math.floorMod(pos, 6) == 0
                                    ? log(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.Y) : spruce));
                            // The first matching neighbour decides, so a corner cell is written
                            // once.
                            break;
                        }
                    }
                }
            }
        }

        // The ramp, furniture and dais follow the panelling pass; the railing comes last and only
        // fills air.
        upperRamp();

        arenaFurniture();

        dais();

        railing();
    }

    /** Hollows the quartz columns near z=64, then lays the gallery deck and the side ledges at y=9. */
    private void secondFloor(BlockState dark, BlockState spruce) {
        // Visits the two plus-shaped columns centred at (15, 64) and (33, 64).
        for (int x = 13; x <= 35; x++) {
            for (int z = 62; z <= 66; z++) {
                if (!pillarAt(x, z, 64)) continue;
                for (int y = 2; y <= 33; y++) {
                    if (!inside(x, y, z)) continue;
                    BlockState g = get(x, y, z);
                    // Only quartz is touched, so a column already converted stays as it is.
                    if (!g.is(Blocks.QUARTZ_PILLAR) && !g.is(Blocks.CHISELED_QUARTZ_BLOCK)) continue;
                    // Dark oak at the gallery level; elsewhere air inside the hall, stone outside.
                    set(x, y, z, y == 9 ? dark
                            : (hallAir(x, y, z) ? Blocks.AIR.defaultBlockState()
                            : Blocks.STONE.defaultBlockState()));
                }
                // The floor cell under a column, if dark oak, becomes spruce.
                if (inside(x, FLOOR, z) && get(x, FLOOR, z).is(Blocks.DARK_OAK_PLANKS)) {
                    set(x, FLOOR, z, spruce);
                }
            }
        }
        for (int x = 3; x <= 45; x++) {
            for (int z = 48; z <= 69; z++) {
                // Deck goes only into air, so rock or blocks already at y=9 are left for the y=9
                // branch of arena() to convert.
                if (!galleryDeck(x, z) || !inside(x, 9, z) || !get(x, 9, z).isAir()) continue;
                set(x, 9, z, dark);
            }
        }
        // Ledges on the outer edges x=2 and x=46.
        for (int x : new int[]{2, 46}) {
            for (int z = 44; z <= 70; z++) {
                // A ledge block needs air at both y 9 and 8, so it only bridges an open edge.
                if (!inside(x, 9, z) || !get(x, 9, z).isAir() || !get(x, 8, z).isAir()) continue;
                set(x, 9, z, spruce);
            }
        }
    }


    /** Fence railing at y=10 around the gallery, using a Macaw's fence when it is installed. */
    private void railing() {
        // Bit order of the RAIL mask: bit 0 north, 1 east, 2 south, 3 west.
        Direction[] open = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
        // Each RAIL entry is x,z,mask in local hall coordinates, placed at y=10.
        for (String t : RAIL.split(";")) {
            String[] p = t.split(",");
            int rx = Integer.parseInt(p[0]), rz = Integer.parseInt(p[1]), m = Integer.parseInt(p[2]);
            BlockPos at = pos(rx, 10, rz);
            // Skips tiles outside the chunk and any cell that is not air.
            if (!chunk.isInside(at) || !level.getBlockState(at).isAir()) continue;
            StringBuilder ss = new StringBuilder();
            BlockState bs = Blocks.DARK_OAK_FENCE.defaultBlockState();
            for (int i = 0; i < 4; i++) {
                // The local direction is turned into world space here because the state goes
                // straight to level.setBlock and is not rotated by set().
                Direction d = rot.rotate(open[i]);
                // Example: a mask of 10 has bits 1 and 3 set, joining east and west before
                // rotation.
                boolean on = (m & (1 << i)) != 0;
                if (ss.length() > 0) ss.append(',');
                ss.append(d.getSerializedName()).append('=').append(on);
                // The vanilla fence fallback gets exactly the same connections as the property
                // text.
                bs = bs.setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(d), on);
            }
            // The mcwfences block is tried first; modState returns the vanilla fence if that block
            // or any property is not available.
            level.setBlock(at, modState("mcwfences:dark_oak_horse_fence", ss.toString(), bs), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState modState(String id, String props, BlockState fallback) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        if (rl == null || !BuiltInRegistries.BLOCK.containsKey(rl)) return fallback;
        // Starts from the default state, so properties not named keep their defaults.
        BlockState s = BuiltInRegistries.BLOCK.get(rl).defaultBlockState();
        for (String kv : props.split(",")) {
            String[] p = kv.split("=", 2);
            Property prop = s.getBlock().getStateDefinition().getProperty(p[0]);
            if (prop == null || p.length < 2 || prop.getValue(p[1]).isEmpty()) return fallback;
            s = withValue(s, prop, p[1]);
        }
        return s;
    }

    /**
     * Binds the property's value type so setValue type-checks; modState has already checked
     * getValue, so orElseThrow is not reached from there.
     */
    private static <T extends Comparable<T>> BlockState withValue(BlockState s, Property<T> p, String v) {
        return s.setValue(p, p.getValue(v).orElseThrow());
    }

    /** A stepped deepslate dais at (24, 47) with the offering podium on top, four lit candles,
     *  and soul campfires on blackstone walls at the corners. */
    private void dais() {
        // Nine by nine centred at (24, 47), inside the dark oak well of the hall floor.
        int cx = 24, cz = 47;
        BlockState deep = Blocks.DEEPSLATE_TILES.defaultBlockState();
        BlockState polish = Blocks.POLISHED_DEEPSLATE.defaultBlockState();
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                int ax = Math.abs(dx), az = Math.abs(dz);
                BlockState base;
                // Lower tier at F: blackstone corners, stair treads on the edge ring at distance
                // 4, polished deepslate on ring 3, tiles inside.
                if (ax == 4 && az == 4) base = Blocks.CHISELED_POLISHED_BLACKSTONE.defaultBlockState();
                else if (ax == 4 || az == 4) base = tread(dx, dz);
                else base = (ax == 3 || az == 3) ? polish : deep;
                set(cx + dx, F, cz + dz, base);
                // The four corners at (±4, ±4) carry a blackstone wall with a soul campfire on
                // top.
                if (ax == 4 && az == 4) {
                    set(cx + dx, F + 1, cz + dz, Blocks.POLISHED_BLACKSTONE_BRICK_WALL);
                    set(cx + dx, F + 2, cz + dz, Blocks.SOUL_CAMPFIRE);
                } else if (ax <= 3 && az <= 3) {
                    BlockState st;
                    // Upper tier at F+1 over the inner 7x7: gilded corners, treads on ring 3,
                    // polished on ring 2, tiles within 1 and chiseled deepslate at the centre.
                    if (ax == 3 && az == 3) st = Blocks.GILDED_BLACKSTONE.defaultBlockState();
                    else if (ax == 3 || az == 3) st = tread(dx, dz);
                    else st = (ax == 0 && az == 0) ? Blocks.CHISELED_DEEPSLATE.defaultBlockState()
                            : ((ax == 2 || az == 2) ? polish : deep);
                    set(cx + dx, F + 1, cz + dz, st);
                }
            }
        }
        set(cx, F + 2, cz, ModBlocks.ORDUK_OFFERING_PODIUM.get().defaultBlockState());
        // Candles at (±2, ±2) on the upper tier, three per block and lit.
        for (int[] c : new int[][]{{-2, -2}, {2, -2}, {-2, 2}, {2, 2}}) {
            set(cx + c[0], F + 2, cz + c[1], Blocks.CANDLE.defaultBlockState()
                    .setValue(CandleBlock.CANDLES, 3).setValue(CandleBlock.LIT, true));
        }
    }

    /**
     * Ties go to the z axis. Example: (-4, 1) faces EAST and (2, -3) faces SOUTH; set() rotates
     * the facing with the layout.
     */
    private static BlockState tread(int dx, int dz) {
        // Stairs face the dais centre along the dominant axis.
        Direction f = Math.abs(dz) >= Math.abs(dx) ? (dz < 0 ? Direction.SOUTH : Direction.NORTH)
                : (dx < 0 ? Direction.EAST : Direction.WEST);
        return Blocks.POLISHED_DEEPSLATE_STAIRS.defaultBlockState().setValue(StairBlock.FACING, f);
    }

    /** Turns the rock ramp at x=10..14 into wood: spruce slabs and top planks, log edges. */
    private void upperRamp() {
        // Walks the ramp cells x 10..14, z 9..31 from y=2 up to the ramp top of each row.
        for (int x = 10; x <= 14; x++) {
            for (int z = 9; z <= 31; z++) {
                // Example: z=20 gives feet 5 and top 4; z=21 gives 5.5, rounded up to 6, top 5; at
                // z=9 top is 1 and the max still visits y=2.
                int top = (int) Math.ceil(rampFeet(z)) - 1; // top solid block of the ramp
                for (int y = 2; y <= Math.max(2, top); ++y) {
                    if (!inside(x, y, z)) continue;
                    BlockState g = get(x, y, z);
                    // Stone slabs become spruce slabs; rock becomes spruce planks on the top
                    // layer, Z logs on the outer columns x=10 and 14, and dark oak between.
                    if (g.is(Blocks.STONE_SLAB)) {
                        set(x, y, z, Blocks.SPRUCE_SLAB.defaultBlockState());
                    } else if (rock(g)) {
                        set(x, y, z, y == top ? Blocks.SPRUCE_PLANKS.defaultBlockState()
                                : (x == 10 || x == 14)
                                ? log(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.Z)
                                : Blocks.DARK_OAK_PLANKS.defaultBlockState());
                    }
                }
            }
        }

    }

    /**
     * A cell is free floor when it is in the chunk, is air and stands on something solid.
     */
    private boolean freeFloor(int x, int y, int z) {
        return inside(x, y, z) && get(x, y, z).isAir() && solid(get(x, y - 1, z));
    }

    /** Two-by-two south-facing cask, placed only if every loaded footprint cell is free floor. */
    private void caskSouth(int x, int z) {
        // Offsets (0, 0), (0, -1), (1, 0), (1, -1): the cask takes x..x+1 and z-1..z, so
        // caskSouth(4, 28) covers x 4..5, z 27..28.
        String[][] parts = {{"0", "0", "barrel_main"}, {"0", "-1", "barrel_main_head"},
                {"1", "0", "barrel_right"}, {"1", "-1", "barrel_head_right"}};
        for (String[] p : parts) {
            int px = x + Integer.parseInt(p[0]);
            int pz = z + Integer.parseInt(p[1]);
            // All cells are tested before anything is placed, so within this chunk a cask goes in
            // complete or not at all; cells outside the chunk do not block it.
            if (inside(px, F, pz) && !freeFloor(px, F, pz)) return;
        }
        for (String[] p : parts) {
            for (int half = 0; half <= 1; half++) {
                fix(x + Integer.parseInt(p[0]), F + half, z + Integer.parseInt(p[1]),
                        "brewery:" + p[2], "facing=south,half=" + (half == 0 ? "lower" : "upper"),
                        "minecraft:barrel");
            }
        }
    }

    /** Barrel stack on free floor, optionally topped with a lantern. */
    private void barrelStack(int x, int y, int z, int h, boolean lantern) {
        // Only the base cell is tested; the upper barrels and the lantern overwrite whatever is
        // there.
        if (!freeFloor(x, y, z)) return;
        for (int t = 0; t < h; ++t) set(x, y + t, z, Blocks.BARREL.defaultBlockState().setValue(BarrelBlock.FACING, Direction.UP));
        if (lantern) set(x, y + h, z, Blocks.LANTERN);
    }

    /** Casks, brewing station, cabinet and barrel stacks in the hall and on the gallery. */
    private void arenaFurniture() {
        // Casks at x 4, 7, 38 and 41 fill rows z 27..28, with the brewing station and cabinet at x
        // 44..45, z=27.
        int z = 28;
        caskSouth(4, z);
        caskSouth(7, z);
        caskSouth(38, z);
        caskSouth(41, z);
        fix(44, F, z - 1, "brewery:wooden_brewingstation", "facing=south,liquid=empty", "minecraft:barrel");
        fix(45, F, z - 1, "brewery:cabinet", "facing=south,open=false", "minecraft:barrel");
        barrelStack(3, F, 29, 2, true);
        barrelStack(3, F, 30, 1, false);
        barrelStack(9, F, 29, 1, false);
        barrelStack(45, F, 29, 2, true);
        barrelStack(45, F, 30, 1, false);
        barrelStack(36, F, z, 1, true);
        // Gallery corners at the far end.
        for (int[] s : new int[][]{{3, 67}, {3, 68}, {4, 69}, {45, 67}, {45, 68}, {44, 69}}) {
            // At y=F+8=10, on top of the gallery deck at 9: each stack is 1 or 2 barrels, with a
            // lantern half the time.
            barrelStack(s[0], F + 8, s[1], 1 + (int) (rnd(s[0], F + 8, s[1], 30) * 2), rnd(s[0], F + 8, s[1], 31) < 0.5);
        }
    }

    // =====================================================================
    // Sealing and cleanup passes
    // =====================================================================

    /** Replaces water and lava around the hall: flowing fluid inside the hall span becomes
     *  air, source blocks and everything outside it become stone. */
    void sealHall() {
        // The scan reaches two blocks past the hall on both sides of x and two past its far end.
        for (int x = -2; x <= 50; x++) {
            for (int z = 25; z <= 74; z++) {
                for (int y = 2; y <= 37; y++) {
                    if (!inside(x, y, z)) continue;
                    BlockState g = get(x, y, z);
                    // Only plain water and lava blocks match; waterlogged blocks keep their water.
                    if (!g.is(Blocks.WATER) && !g.is(Blocks.LAVA)) continue;
                    // Example: flowing water at (24, 10, 40) becomes air, a source at the same
                    // spot stone, and flowing water at (1, 10, 40) stone.
                    boolean structural = x >= 3 && x <= 45 && z >= 27 && z <= 69 && y <= 33;
                    set(x, y, z, (!g.getFluidState().isSource() && structural)
                            ? Blocks.AIR.defaultBlockState() : Blocks.STONE.defaultBlockState());
                }
            }
        }
    }

    /**
     * Any FallingBlock subclass counts, such as sand or gravel.
     */
    private static boolean falling(BlockState s) {
        return s.getBlock() instanceof FallingBlock;
    }

    /** Namespaces whose blocks are not treated as foreign. */
    private static final Set<String> OWN_NAMESPACES = Set.of(
            "minecraft", "peaksandtalons", "brewery", "farm_and_charm",
            "mcwfurnitures", "supplementaries", "mcwfences");

    /**
     * Foreign means a non-air block outside OWN_NAMESPACES, a falling block, or one of the listed
     * vanilla plants, mushrooms, dripstone, amethyst pieces, cobwebs or snow.
     */
    private static boolean foreign(BlockState s) {
        if (!s.isAir() && !OWN_NAMESPACES.contains(
                BuiltInRegistries.BLOCK.getKey(s.getBlock())
                        .getNamespace())) {
            return true;
        }
        return falling(s)
                || s.is(Blocks.COBWEB) || s.is(Blocks.POINTED_DRIPSTONE) || s.is(BlockTags.FLOWERS)
                || s.is(Blocks.SHORT_GRASS) || s.is(Blocks.TALL_GRASS) || s.is(Blocks.FERN)
                || s.is(Blocks.LARGE_FERN) || s.is(Blocks.DEAD_BUSH) || s.is(Blocks.BROWN_MUSHROOM)
                || s.is(Blocks.RED_MUSHROOM) || s.is(Blocks.SWEET_BERRY_BUSH) || s.is(Blocks.SNOW)
                || s.is(Blocks.MOSS_CARPET) || s.is(Blocks.HANGING_ROOTS) || s.is(Blocks.SPORE_BLOSSOM)
                || s.is(Blocks.SCULK_VEIN) || s.is(Blocks.SMALL_AMETHYST_BUD)
                || s.is(Blocks.MEDIUM_AMETHYST_BUD) || s.is(Blocks.LARGE_AMETHYST_BUD)
                || s.is(Blocks.AMETHYST_CLUSTER) || s.is(Blocks.MUSHROOM_STEM)
                || s.is(Blocks.BROWN_MUSHROOM_BLOCK) || s.is(Blocks.RED_MUSHROOM_BLOCK)
                || s.is(Blocks.BIG_DRIPLEAF) || s.is(Blocks.BIG_DRIPLEAF_STEM)
                || s.is(Blocks.SMALL_DRIPLEAF) || s.is(Blocks.AZALEA) || s.is(Blocks.FLOWERING_AZALEA);
    }

    /** Clears foreign blocks to air and turns unsupported falling blocks into stone. With
     *  withCourtyard set, the courtyard and its surroundings are cleaned as well; the doorway
     *  and the hall are always cleaned. */
    void cleanup(boolean withCourtyard) {
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState stone = Blocks.STONE.defaultBlockState();
        if (withCourtyard) {
            // Covers two blocks beyond the courtyard on x and z and four above TOP; only the inner
            // box is cleared of foreign blocks, while the rim has loose blocks turned to stone.
            for (int x = X0 - 2; x <= X1 + 2; ++x) {
            for (int z = Z0 - 2; z <= Z1 + 2; ++z) {
                for (int y = F; y <= TOP + 4; ++y) {
                    if (!inside(x, y, z)) continue;
                    BlockState s = get(x, y, z);
                    boolean sealed = x >= X0 && x <= X1 && z >= Z0 && z <= Z1 && y <= TOP;
                    // Because y rises, a sand column over air has its lowest block turned to stone
                    // first; the block above then sees solid ground and stays.
                    if (sealed) {
                        if (foreign(s)) set(x, y, z, air);
                    } else if (falling(s) && !solid(get(x, y - 1, z))) {
                        set(x, y, z, stone);
                    }
                }
            }
            }
        }
        // The entrance doorway.
        for (int x = DOOR_X0; x <= DOOR_X1; ++x) {
            // Only arch cells in both wall layers are cleared, so the brick above the arch stays.
            for (int z = Z1 + 1; z <= Z1 + 2; ++z) {
                for (int y = F; y <= OLD_DOOR_TOP; ++y) {
                    if (!inside(x, y, z)) continue;
                    BlockState s = get(x, y, z);
                    if (doorway(x, y) && foreign(s)) set(x, y, z, air);
                }
            }
        }
        // The hall: foreign blocks in its air come down, unsupported falling blocks become stone.
        for (int x = 0; x <= 48; ++x) {
        for (int z = 25; z <= 72; ++z) {
            for (int y = 2; y <= 38; ++y) {
                if (!inside(x, y, z)) continue;
                BlockState s = get(x, y, z);
                // Inside hall air, foreign blocks go to air; in rock, a falling block stays only
                // on a solid block that is not hall air, otherwise it becomes stone.
                if (hallAir(x, y, z)) {
                    if (foreign(s)) set(x, y, z, air);
                } else if (falling(s)) {
                    if (!hallAir(x, y - 1, z) && solid(get(x, y - 1, z))) continue;
                    set(x, y, z, stone);
                }
            }
        }
        }
    }

    /**
     * Seals the hall, then the courtyard: fluids inside the courtyard become air, the gate
     * area at z<0 is walled with stone except for its opening, and the shell one block
     * outside the courtyard is closed with stone where it is air, replaceable or fluid.
     */
    void seal() {
        // Hall fluids are handled first; then the courtyard box plus two blocks around it, y
        // 2..37.
        sealHall();
        BlockState stone = Blocks.STONE.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        for (int x = X0 - 2; x <= X1 + 2; ++x) {
            for (int z = Z0 - 2; z <= Z1 + 2; ++z) {
                for (int y = F; y <= TOP + 2; ++y) {
                    boolean inCourt = x >= X0 && x <= X1 && z >= Z0 && z <= Z1 && y <= TOP;
                    if (z > Z1 && (x < X0 || x > X1)) continue; // beyond the corners on the hall side
                    if (!inside(x, y, z)) continue;
                    BlockState g = get(x, y, z);
                    // wet covers any block holding fluid, waterlogged ones included, but inside
                    // the court only plain water and lava are replaced.
                    boolean wet = !g.getFluidState().isEmpty();
                    if (inCourt) {
                        if (wet) {
                            if (g.is(Blocks.WATER) || g.is(Blocks.LAVA)) set(x, y, z, air);
                        }
                        continue;
                    }
                    // The gate area is the two rows in front of z=0, x 17..31, up to y=10; its
                    // opening is x 20..28 up to y=7.
                    boolean porchGate = z < Z0 && x >= 17 && x <= 31 && y <= F + 8;
                    boolean opening = porchGate && x >= 20 && x <= 28 && y <= F + 5;
                    if (opening) {
                        // Example: water at (24, 5, -1) becomes air, at (20, 5, -1) or (24, 7, -1)
                        // stone.
                        if (wet && (g.is(Blocks.WATER) || g.is(Blocks.LAVA))) {
                            // Fluid in the inner part of the opening becomes air, the rim stone.
                            set(x, y, z, (x >= 21 && x <= 27 && y <= F + 4) ? air : stone);
                        }
                        continue;
                    }
                    if (porchGate) {
                        // The rest of the gate frame is made solid wherever it is wet, air or
                        // replaceable.
                        if (wet || g.isAir() || g.canBeReplaced()) set(x, y, z, stone);
                        continue;
                    }
                    if (z > Z1) { // hall side: only fluids are sealed
                        if (wet) set(x, y, z, stone);
                        continue;
                    }
                    // Elsewhere fluids are always sealed, and air or replaceable cells only on the
                    // shell one block out: x=6, x=42, z=-1 and y=36. Air at (6, 10, 12) becomes
                    // stone; air at (5, 10, 12) is left.
                    boolean seal = wet
                            || (x == X0 - 1 || x == X1 + 1 || z == Z0 - 1 || y == TOP + 1)
                            && (g.isAir() || g.canBeReplaced());
                    if (seal) set(x, y, z, stone);
                }
            }
        }
    }

    /**
     * Natural ground blocks that the hall passes may overwrite: floor, ramp, deck and panelling
     * replace only these.
     */
    private static boolean rock(BlockState s) {
        return s.is(Blocks.STONE) || s.is(Blocks.ANDESITE) || s.is(Blocks.TUFF)
                || s.is(Blocks.MOSS_BLOCK) || s.is(Blocks.MOSSY_COBBLESTONE) || s.is(Blocks.COBBLESTONE)
                || s.is(Blocks.GRAVEL) || s.is(Blocks.DIRT) || s.is(Blocks.GRASS_BLOCK)
                || s.is(Blocks.DEEPSLATE);
    }

}
