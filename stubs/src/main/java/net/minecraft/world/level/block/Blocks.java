// Stand-in for Minecraft's Blocks: the vanilla blocks named here, registered by field name, with a few block tags.
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.tags.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.*;

public class Blocks {
    /**
     * Many entries here are plain Block instances, such as the leaves, snow, cactus, sweet berry
     * bush, pointed dripstone and amethyst buds, so their states carry none of the properties
     * (leaf distance, snow layers, age, facing) that Minecraft's own classes give them.
     */
    public static final Block AIR = new AirBlock(p().noCollission().air().replaceable()), STONE = b(stone()), ANDESITE = b(stone()),
        POLISHED_ANDESITE = b(stone()), GRASS_BLOCK = new GrassBlock(p().strength(0.6F).sound(SoundType.GRASS)), DIRT = b(p().strength(0.5F)),
        COBBLESTONE = b(stone()), OAK_PLANKS = b(wood()), SPRUCE_PLANKS = b(wood()), DARK_OAK_PLANKS = b(wood()),
        WATER = new LiquidBlock(Fluids.WATER, p().replaceable().noCollission().liquid()),
        LAVA = new LiquidBlock(Fluids.LAVA, p().replaceable().noCollission().lightLevel(s -> 15).liquid()), GRAVEL = new ColoredFallingBlock(p().strength(0.6F)),
        OAK_LOG = log(), SPRUCE_LOG = log(), DARK_OAK_LOG = log(), STRIPPED_SPRUCE_LOG = log(), STRIPPED_DARK_OAK_LOG = log(),
        OAK_LEAVES = b(p().strength(0.2F).sound(SoundType.GRASS).noOcclusion()), SPRUCE_LEAVES = b(p().strength(0.2F).sound(SoundType.GRASS).noOcclusion()),
        CHEST = new ChestBlock(wood().noOcclusion(), () -> BlockEntityType.CHEST), CRAFTING_TABLE = b(wood()), LADDER = new LadderBlock(wood().noOcclusion()),
        WALL_TORCH = new WallTorchBlock(p().noCollission().instabreak().lightLevel(s -> 14)), SPAWNER = new SpawnerBlock(p().strength(5.0F).noOcclusion()),
        SNOW = b(p().replaceable().strength(0.1F).noOcclusion()), CACTUS = b(p().strength(0.4F).noOcclusion()), COBWEB = b(p().noCollission().strength(4.0F)),
        SHORT_GRASS = b(plant().replaceable()), FERN = b(plant().replaceable()), DEAD_BUSH = b(plant().replaceable()),
        TALL_GRASS = new DoublePlantBlock(plant().replaceable()), LARGE_FERN = new DoublePlantBlock(plant().replaceable()),
        BROWN_MUSHROOM = b(plant().lightLevel(s -> 1)), RED_MUSHROOM = b(plant()), BROWN_MUSHROOM_BLOCK = b(p().strength(0.2F).sound(SoundType.WOOD)),
        RED_MUSHROOM_BLOCK = b(p().strength(0.2F).sound(SoundType.WOOD)), MUSHROOM_STEM = b(p().strength(0.2F).sound(SoundType.WOOD)),
        SWEET_BERRY_BUSH = b(plant()), VINE = new VineBlock(plant().replaceable()), GLOW_LICHEN = new GlowLichenBlock(plant().replaceable().lightLevel(s -> 7)),
        SCULK_VEIN = new SculkVeinBlock(plant().replaceable()), HANGING_ROOTS = b(plant().replaceable()), SPORE_BLOSSOM = b(plant()),
        MOSS_CARPET = b(p().strength(0.1F).sound(SoundType.GRASS).noOcclusion()), MOSS_BLOCK = b(p().strength(0.1F).sound(SoundType.GRASS)),
        AZALEA = b(p().sound(SoundType.GRASS).noOcclusion()), FLOWERING_AZALEA = b(p().sound(SoundType.GRASS).noOcclusion()),
        BIG_DRIPLEAF = b(p().strength(0.1F).sound(SoundType.GRASS).noOcclusion()), BIG_DRIPLEAF_STEM = b(plant()), SMALL_DRIPLEAF = b(plant()),
        CAVE_VINES = new CaveVinesBlock(plant().lightLevel(s -> s.getValue(CaveVines.BERRIES) ? 14 : 0)),
        CAVE_VINES_PLANT = new CaveVinesPlantBlock(plant().lightLevel(s -> s.getValue(CaveVines.BERRIES) ? 14 : 0)), KELP = new KelpBlock(plant()),
        KELP_PLANT = new KelpPlantBlock(plant()), POINTED_DRIPSTONE = b(p().strength(1.5F).noOcclusion()),
        SMALL_AMETHYST_BUD = b(p().strength(1.5F).noOcclusion().lightLevel(s -> 1)),
        MEDIUM_AMETHYST_BUD = b(p().strength(1.5F).noOcclusion().lightLevel(s -> 2)),
        LARGE_AMETHYST_BUD = b(p().strength(1.5F).noOcclusion().lightLevel(s -> 4)), AMETHYST_CLUSTER = b(p().strength(1.5F).noOcclusion().lightLevel(s -> 5)),
        MOSSY_COBBLESTONE = b(stone()), STONE_BRICKS = b(stone()), MOSSY_STONE_BRICKS = b(stone()), CRACKED_STONE_BRICKS = b(stone()),
        CHISELED_STONE_BRICKS = b(stone()), PRISMARINE_BRICKS = b(stone()), SEA_LANTERN = b(p().strength(0.3F).lightLevel(s -> 15)),
        CHISELED_QUARTZ_BLOCK = b(p().strength(0.8F)), QUARTZ_PILLAR = new RotatedPillarBlock(p().strength(0.8F)),
        MAGMA_BLOCK = b(p().strength(0.5F).lightLevel(s -> 3)), SHROOMLIGHT = b(p().strength(1.0F).sound(SoundType.WOOD).lightLevel(s -> 15)),
        GILDED_BLACKSTONE = b(stone()), CHISELED_POLISHED_BLACKSTONE = b(stone()), TUFF = b(stone()), DEEPSLATE = new RotatedPillarBlock(p().strength(3.0F)),
        POLISHED_DEEPSLATE = b(p().strength(3.5F)), CHISELED_DEEPSLATE = b(p().strength(3.5F)), DEEPSLATE_TILES = b(p().strength(3.5F)),
        STRUCTURE_BLOCK = new StructureBlock(p().strength(-1.0F)), SPRUCE_FENCE = new FenceBlock(wood().noOcclusion()),
        DARK_OAK_FENCE = new FenceBlock(wood().noOcclusion()), SPRUCE_FENCE_GATE = new FenceGateBlock(wood().noOcclusion()),
        LANTERN = new LanternBlock(p().strength(3.5F).lightLevel(s -> 15).noOcclusion()),
        CAMPFIRE = new CampfireBlock(true, 1, wood().noOcclusion().lightLevel(s -> s.getValue(CampfireBlock.LIT) ? 15 : 0)),
        SOUL_CAMPFIRE = new CampfireBlock(false, 2, wood().noOcclusion().lightLevel(s -> s.getValue(CampfireBlock.LIT) ? 10 : 0)),
        CANDLE = new CandleBlock(p().noOcclusion().strength(0.1F).lightLevel(s -> s.getValue(CandleBlock.LIT) ? 3 * s.getValue(CandleBlock.CANDLES) : 0)),
        BARREL = new BarrelBlock(wood()), SPRUCE_HANGING_SIGN = new CeilingHangingSignBlock(wood().noCollission()),
        STONE_SLAB = new SlabBlock(stone().noOcclusion()), SPRUCE_SLAB = new SlabBlock(wood().noOcclusion()),
        DARK_OAK_SLAB = new SlabBlock(wood().noOcclusion()), DEEPSLATE_TILE_SLAB = new SlabBlock(p().strength(3.5F).noOcclusion()),
        STONE_STAIRS = new StairBlock(STONE.defaultBlockState(), stone().noOcclusion()),
        STONE_BRICK_STAIRS = new StairBlock(STONE_BRICKS.defaultBlockState(), stone().noOcclusion()),
        SPRUCE_STAIRS = new StairBlock(SPRUCE_PLANKS.defaultBlockState(), wood().noOcclusion()),
        POLISHED_DEEPSLATE_STAIRS = new StairBlock(POLISHED_DEEPSLATE.defaultBlockState(), p().strength(3.5F).noOcclusion()),
        STONE_BRICK_WALL = new WallBlock(stone().noOcclusion()), POLISHED_BLACKSTONE_BRICK_WALL = new WallBlock(stone().noOcclusion());

    static {
        // Ids come from the lower-cased field names through reflection, while Minecraft's Blocks
        // passes each id as a string literal.
        for (var f : Blocks.class.getFields()) {
            try {
                Registry.register(BuiltInRegistries.BLOCK, f.getName().toLowerCase(Locale.ROOT), (Block) f.get(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Binds just these blocks to four tags, far fewer members than Minecraft's data-driven
        // tags hold.
        BuiltInRegistries.BLOCK.bindTags(Map.of(BlockTags.LOGS, h(OAK_LOG, SPRUCE_LOG, DARK_OAK_LOG, STRIPPED_SPRUCE_LOG, STRIPPED_DARK_OAK_LOG),
            BlockTags.LEAVES, h(OAK_LEAVES, SPRUCE_LEAVES), BlockTags.DIRT, h(DIRT, GRASS_BLOCK, MOSS_BLOCK), BlockTags.FLOWERS, h(FLOWERING_AZALEA, SPORE_BLOSSOM)));
    }

    private static Properties p() { return Properties.of(); }
    private static Properties stone() { return p().strength(1.5F); }
    private static Properties wood() { return p().strength(2.0F).sound(SoundType.WOOD); }
    private static Properties plant() { return p().noCollission().instabreak().sound(SoundType.GRASS); }
    private static Block b(Properties p) { return new Block(p); }
    private static Block log() { return new RotatedPillarBlock(wood()); }
    private static List<Holder<Block>> h(Block... blocks) { return Arrays.stream(blocks).map(BuiltInRegistries.BLOCK::wrapAsHolder).toList(); }
}
