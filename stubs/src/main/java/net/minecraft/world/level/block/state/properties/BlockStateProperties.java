// Stand-in for Minecraft's BlockStateProperties: the shared vanilla property instances.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.*;

/**
 * Only a subset of Minecraft's properties is declared here, so any other field of the real class
 * is absent.
 */
public class BlockStateProperties {
    public static final BooleanProperty ATTACHED = b("attached"), BERRIES = b("berries"), DOWN = b("down"), UP = b("up"), NORTH = b("north"),
        EAST = b("east"), SOUTH = b("south"), WEST = b("west"), FALLING = b("falling"), HANGING = b("hanging"), IN_WALL = b("in_wall"), LIT = b("lit"),
        OCCUPIED = b("occupied"), OPEN = b("open"), POWERED = b("powered"), SIGNAL_FIRE = b("signal_fire"), SNOWY = b("snowy"),
        WATERLOGGED = b("waterlogged");
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.create("axis", Direction.Axis.class);
    public static final DirectionProperty FACING = DirectionProperty.create("facing", Direction.values()),
        HORIZONTAL_FACING = DirectionProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.create("half", DoubleBlockHalf.class);
    public static final EnumProperty<Half> HALF = EnumProperty.create("half", Half.class);
    public static final EnumProperty<StairsShape> STAIRS_SHAPE = EnumProperty.create("shape", StairsShape.class);
    public static final EnumProperty<SlabType> SLAB_TYPE = EnumProperty.create("type", SlabType.class);
    public static final EnumProperty<BedPart> BED_PART = EnumProperty.create("part", BedPart.class);
    public static final EnumProperty<ChestType> CHEST_TYPE = EnumProperty.create("type", ChestType.class);
    public static final EnumProperty<WallSide> EAST_WALL = EnumProperty.create("east", WallSide.class),
        NORTH_WALL = EnumProperty.create("north", WallSide.class), SOUTH_WALL = EnumProperty.create("south", WallSide.class),
        WEST_WALL = EnumProperty.create("west", WallSide.class);
    public static final EnumProperty<StructureMode> STRUCTUREBLOCK_MODE = EnumProperty.create("mode", StructureMode.class);
    public static final IntegerProperty AGE_25 = i("age", 0, 25), CANDLES = i("candles", 1, 4), LEVEL_FLOWING = i("level", 1, 8),
        LEVEL = i("level", 0, 15), ROTATION_16 = i("rotation", 0, 15);

    private static BooleanProperty b(String name) { return BooleanProperty.create(name); }
    private static IntegerProperty i(String name, int min, int max) { return IntegerProperty.create(name, min, max); }
}
