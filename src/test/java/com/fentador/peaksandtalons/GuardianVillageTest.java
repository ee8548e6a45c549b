/*
 * Tests the Orduk cave guardians, and the guards and waystones added to villages. The saved site
 * data is written to disk before the host starts, so the world opens with its Orduk site already
 * decided at position O. Every guard test calls arena to rebuild the hall: it lays the floor and
 * podium, discards every mob within 200 blocks of O, summons three eagles and five spiders tagged
 * by slot, and places the player at the entrance. enterHall then moves the player inside. Tests
 * run in name order against one world, so villages placed, blocks set and journals filled by
 * earlier tests stay for later ones.
 */
package com.fentador.peaksandtalons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentador.peaksandtalons.block.OrdukOfferingPodiumBlock;
import com.fentador.peaksandtalons.entity.OrdukEntity;
import com.fentador.peaksandtalons.registry.ModBlocks;
import com.fentador.peaksandtalons.registry.ModEntities;
import com.fentador.peaksandtalons.world.OrdukEncounterRules;
import com.fentador.peaksandtalons.world.VillageGuardIntegration;
import com.fentador.peaksandtalons.world.VillageGuardJournal;
import com.fentador.peaksandtalons.world.VillageWaystoneJournal;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystoneOrigin;
import net.blay09.mods.waystones.api.WaystonesAPI;
import net.blay09.mods.waystones.block.WaystoneBlock;
import net.blay09.mods.waystones.block.entity.WaystoneBlockEntityBase;
import tallestegg.guardvillagers.common.entities.Guard;
import net.neoforged.fml.host.Host;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** GUARD-1..6 at a decided stand-alone cave (its site saved in the world), VILLAGE-1/2 at placed villages. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class GuardianVillageTest {
    /**
     * O is the cave origin written into the saved site. The podium sits 24 along x, 4 up and 47
     * along z from O, inside the floor arena builds.
     */
    static final BlockPos O = new BlockPos(3000, 240, 3000), PODIUM = O.offset(24, 4, 47);
    /**
     * Static fields initialize in order, so HOST must come before LEVEL, which reads its server.
     */
    static final Host HOST = start();
    static final ServerLevel LEVEL = HOST.server.overworld();

    static Host start() {
        try {
            Path dir = Files.createTempDirectory("guardians");
            CompoundTag site = new CompoundTag(), root = new CompoundTag();
            // The site record is saved with Decided and HasFallback set and O stored as a packed
            // long.
            site.putBoolean("Decided", true);
            site.putBoolean("HasFallback", true);
            site.putLong("Fallback", O.asLong());
            root.put("data", site);
            // Written compressed under world/data with the record nested in a data compound, the
            // layout saved data uses on disk.
            NbtIo.writeCompressed(root, Files.createDirectories(dir.resolve("world/data")).resolve("peaksandtalons_orduk_site.dat"));
            // dir is the game directory holding the pre-written world, and 0 is the seed. The flag
            // here is false, where the other test classes pass true.
            return Host.start(new HashSet<>(Host.STAND_IN_MODS), false, dir, 0L);
        } catch (IOException e) {
            // Wraps the checked IOException so the static initializer can fail with it.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Tags are added before the mob joins the level, so they are in place from its first tick. The
     * mob is centred on the block and faces yaw 0.
     */
    static <T extends Mob> T summon(EntityType<? extends T> type, BlockPos at, String... tags) {
        T mob = type.create(LEVEL);
        for (String tag : tags) mob.addTag(tag);
        mob.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0, 0);
        LEVEL.addFreshEntity(mob);
        return mob;
    }

    /** The hall as the cave template brings it: a floor, the podium, eagles 0..2 and spiders 3..7; the player stands outside. */
    static List<Mob> arena(GameType mode) {
        // A stone floor one block above O, spanning x 0..48 and z 25..72 inclusive, 49 by 48
        // blocks.
        for (BlockPos p : BlockPos.betweenClosed(O.offset(0, 1, 25), O.offset(48, 1, 72))) LEVEL.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
        LEVEL.setBlock(PODIUM, ModBlocks.ORDUK_OFFERING_PODIUM.get().defaultBlockState(), 3);
        // Clears mobs from earlier tests, so every slot tag exists on exactly one mob.
        LEVEL.getEntitiesOfClass(Mob.class, new AABB(O).inflate(200), m -> true).forEach(Mob::discard);
        List<Mob> guardians = new ArrayList<>();
        // Summon offsets for eagle slots 0..2, relative to O.
        int[][] at = {{12, 10, 55}, {24, 10, 60}, {36, 10, 55}};
        for (int i = 0; i < 8; i++) {
            // Slots 0..2 are eagles at those offsets. Slots 3..7 are spiders two blocks above O in
            // a row at x 18, 21, 24, 27 and 30, z 44. Each mob gets orduk_guardian and
            // orduk_guardian_ plus its slot number.
            guardians.add(GuardianVillageTest.<Mob>summon(i < 3 ? ModEntities.EAGLE.get() : EntityType.SPIDER,
                    i < 3 ? O.offset(at[i][0], at[i][1], at[i][2]) : O.offset(18 + 3 * (i - 3), 2, 44), "orduk_guardian", "orduk_guardian_" + i));
        }
        ServerPlayer player = HOST.player();
        player.setGameMode(mode);
        // At z 25.5 the player is on the floor's first row, eleven blocks short of where enterHall
        // puts them.
        player.teleportTo(O.getX() + 24.5, O.getY() + 2, O.getZ() + 25.5);
        player.setHealth(player.getMaxHealth());
        // One tick lets the guardians react to their placement before the tests check them.
        HOST.tick(1);
        return guardians;
    }

    static void enterHall() {
        HOST.player().teleportTo(O.getX() + 24.5, O.getY() + 2, O.getZ() + 36.5);
    }

    @Test
    void guard1PerchesTheEaglesAtTheirPodium() {
        List<Mob> g = arena(GameType.SURVIVAL);
        // The eagle records its podium as a packed position in its persistent data.
        assertEquals(PODIUM.asLong(), g.get(0).getPersistentData().getLong("OrdukPodium"));
        assertTrue(g.get(0).isNoAi());
        // Slot 0, summoned at x 12.5, is moved onto its perch at x 6.5, facing yaw -90. Slots 1
        // and 2 end at x 24.5, z 65.5 and x 42.5, z 55.5, all ten blocks above O.
        assertEquals(new Vec3(O.getX() + 6.5, O.getY() + 10, O.getZ() + 55.5), g.get(0).position());
        assertEquals(-90.0F, g.get(0).getYRot(), 1e-3);
        assertEquals(new Vec3(O.getX() + 24.5, O.getY() + 10, O.getZ() + 65.5), g.get(1).position());
        assertEquals(new Vec3(O.getX() + 42.5, O.getY() + 10, O.getZ() + 55.5), g.get(2).position());
        // C: without a slot tag, or at a foreign podium, an eagle flies free.
        BlockPos foreign = O.offset(200, 4, 47);
        LEVEL.setBlock(foreign, ModBlocks.ORDUK_OFFERING_PODIUM.get().defaultBlockState(), 3);
        // The same spot as slot 0, but without a slot tag.
        Mob untagged = summon(ModEntities.EAGLE.get(), O.offset(12, 10, 55), "orduk_guardian");
        // Slot tag 0, but near a second podium 200 blocks along x from the hall's podium.
        Mob stranger = summon(ModEntities.EAGLE.get(), foreign.offset(-12, 6, 8), "orduk_guardian", "orduk_guardian_0");
        HOST.tick(1);
        assertTrue(untagged.getPersistentData().getBoolean("OrdukFreeFlying"));
        assertTrue(stranger.getPersistentData().getBoolean("OrdukFreeFlying"));
    }

    @Test
    void guard2RousesDivesInTurnsAndReturns() {
        List<Mob> g = arena(GameType.CREATIVE);
        ServerPlayer player = HOST.player();
        enterHall();
        HOST.tick(20);
        assertTrue(g.stream().allMatch(m -> m.getTarget() == null), "creative players are never targeted");
        player.setGameMode(GameType.SURVIVAL);
        // Five ticks in survival are enough for all three eagles to wake and target the player.
        HOST.tick(5);
        for (Mob eagle : g.subList(0, 3)) {
            assertTrue(eagle.getPersistentData().getBoolean("OrdukRoused"));
            assertEquals(player, eagle.getTarget());
        }
        HOST.tick(100);
        // The health check shows that a dive actually hit within 100 ticks.
        assertTrue(player.getHealth() < player.getMaxHealth(), "a diving eagle struck");
        // Moves the player 77 blocks back along z, out of the hall.
        player.teleportTo(O.getX() + 24.5, O.getY() + 2, O.getZ() - 40.5);
        HOST.tick(45);
        // 45 ticks after the player leaves, all three eagles are heading back.
        assertTrue(g.subList(0, 3).stream().allMatch(m -> m.getPersistentData().getBoolean("OrdukReturning")));
    }

    @Test
    void guard3CreditsEachKillOnceAndOpensTheOffering() {
        List<Mob> g = arena(GameType.SURVIVAL);
        // Kills all eight guardians, slots 0..7.
        g.forEach(Mob::kill);
        HOST.tick(2);
        int killed = LEVEL.getBlockState(PODIUM).getValue(OrdukOfferingPodiumBlock.KILLED);
        // With all eight slots killed the podium reads 255, the value with bits 0..7 set, and
        // canOffer accepts it.
        assertEquals(255, killed);
        assertTrue(OrdukEncounterRules.canOffer(killed, false));
        // Resets the podium and removes the mobs without killing them.
        LEVEL.setBlock(PODIUM, ModBlocks.ORDUK_OFFERING_PODIUM.get().defaultBlockState(), 3);
        LEVEL.getEntitiesOfClass(Mob.class, new AABB(O).inflate(200), m -> true).forEach(Mob::discard);
        HOST.tick(5);
        // Removal alone credits nothing, so KILLED stays 0.
        assertEquals(0, LEVEL.getBlockState(PODIUM).getValue(OrdukOfferingPodiumBlock.KILLED));
        // A slot number past 7 adds nothing to a count of 0.
        assertEquals(0, OrdukEncounterRules.recordKill(0, 8));
    }

    @Test
    void guard4LeashesAndAggroes() {
        List<Mob> g = arena(GameType.SURVIVAL);
        Mob spider = g.get(3);
        // Moves spider slot 3 90 blocks along x from O, well past the 48-block-wide floor.
        spider.teleportTo(O.getX() + 90, O.getY() + 2, O.getZ() + 47);
        HOST.tick(20);
        // Within 20 ticks the spider is back at 6.5 blocks along x from the podium and two blocks
        // below it.
        assertEquals(new Vec3(PODIUM.getX() + 6.5, PODIUM.getY() - 2, PODIUM.getZ() + 0.5), spider.position());
        // Spider slot 4 targets the player, who never entered the hall and still stands at the
        // entrance.
        assertEquals(HOST.player(), g.get(4).getTarget());
    }

    @Test
    void guard5OrdukTargetsArenaIntruders() {
        arena(GameType.SURVIVAL);
        // An Orduk on the floor seven blocks before the podium, and a second one 60 blocks outside
        // the arena.
        OrdukEntity orduk = summon(ModEntities.ORDUK.get(), PODIUM.offset(0, -2, -7));
        OrdukEntity far = summon(ModEntities.ORDUK.get(), O.offset(-60, 2, 0));
        enterHall();
        HOST.tick(20);
        assertEquals(PODIUM.asLong(), orduk.getPersistentData().getLong("OrdukHallPodium"));
        assertEquals(HOST.player(), orduk.getTarget());
        // getLong gives 0 for a missing key, so Long.MIN_VALUE shows the mod wrote an explicit "no
        // hall podium" value for the far Orduk.
        assertEquals(Long.MIN_VALUE, far.getPersistentData().getLong("OrdukHallPodium"));
    }

    @Test
    void guard6RefusesUseAndFreezesOnPeaceful() {
        List<Mob> g = arena(GameType.SURVIVAL);
        // A player's use on a guardian eagle is refused with FAIL.
        assertEquals(InteractionResult.FAIL, HOST.player().interactOn(g.get(0), InteractionHand.MAIN_HAND));
        ((PrimaryLevelData) LEVEL.getLevelData()).setDifficulty(Difficulty.PEACEFUL);
        Mob eagle = g.get(0);
        eagle.kill();
        // On peaceful, a killed guardian eagle neither starts its death animation nor is removed
        // within 30 ticks.
        HOST.tick(30);
        ((PrimaryLevelData) LEVEL.getLevelData()).setDifficulty(Difficulty.NORMAL);
        // The difficulty is reset before these asserts, so a failure here does not leave later
        // tests on peaceful.
        assertEquals(0, eagle.deathTime);
        assertFalse(eagle.isRemoved());
    }

    /** Places a plains village at (x, z) as /place does and returns its villagers. */
    static List<Villager> village(int x, int z) {
        // Places the village at y 80, as the command is given.
        HOST.command("/place structure minecraft:village_plains " + x + " 80 " + z);
        // Searches the full build height from -64 to 320 at (x, z), widened by 16 blocks, for the
        // villagers the placement created.
        return LEVEL.getEntitiesOfClass(Villager.class, new AABB(x, -64, z, x, 320, z).inflate(16), v -> true);
    }

    static List<Guard> guards(Villager v) {
        // Guards within 16 blocks of the villager.
        return LEVEL.getEntitiesOfClass(Guard.class, v.getBoundingBox().inflate(16), g -> true);
    }

    @Test
    void village1GivesEachVillageUpToThreeGuards() {
        List<Villager> first = village(-3000, 500), second = village(-3000, 900);
        // The placed plains village holds three villagers.
        assertEquals(3, first.size());
        // 400 ticks give each village time to receive its guards.
        HOST.tick(400);
        assertEquals(3, guards(first.get(0)).size());
        assertEquals(3, guards(second.get(0)).size());
        Villager v = first.get(0);
        BlockPos b = v.blockPosition();
        // One guard stands 1.5 blocks back along both x and z from the villager's block corner.
        assertTrue(guards(v).stream().anyMatch(g -> g.position().equals(new Vec3(b.getX() - 1.5, b.getY(), b.getZ() - 1.5))));
        // A second provision for the same village returns false, because its guards were already
        // given.
        assertFalse(VillageGuardIntegration.provision(LEVEL, v));
        // The journal's budget holds one entry per placed village, and both are 3. The TreeMap
        // sorts the entries by key so the comparison does not depend on map order.
        assertEquals(List.of(3, 3), List.copyOf(new java.util.TreeMap<>(VillageGuardJournal.get(LEVEL).budget.snapshot()).values()));
    }

    static List<Waystone> waystonesNear(Villager v) {
        // A squared distance under 576 means within 24 blocks of the villager.
        return WaystonesAPI.getAllWaystones(HOST.server).stream().filter(w -> w.getPos().distSqr(v.blockPosition()) < 576).toList();
    }

    @Test
    void village2PlacesOneWorkingWaystone() {
        List<Villager> residents = village(-2000, 500);
        HOST.tick(400);
        List<Waystone> near = waystonesNear(residents.get(0));
        assertEquals(1, near.size());
        Waystone w = near.get(0);
        BlockPos p = w.getPos();
        // The waystone is named after its own x and z.
        assertEquals("Village " + p.getX() + ", " + p.getZ(), w.getName().getString());
        assertEquals(DoubleBlockHalf.LOWER, LEVEL.getBlockState(p).getValue(WaystoneBlock.HALF));
        assertEquals(WaystoneOrigin.VILLAGE, LEVEL.getBlockState(p).getValue(WaystoneBlock.ORIGIN));
        // A two-block waystone: the lower half is marked with village origin and the upper half
        // sits above it.
        assertEquals(DoubleBlockHalf.UPPER, LEVEL.getBlockState(p.above()).getValue(WaystoneBlock.HALF));
        // The 3 by 3 ground under the waystone is grass.
        assertTrue(BlockPos.betweenClosedStream(p.offset(-1, -1, -1), p.offset(1, -1, 1)).allMatch(q -> LEVEL.getBlockState(q).is(Blocks.GRASS_BLOCK)));
        // The receipt is keyed by structure id and packed chunk position. -2000 >> 4 gives chunk x
        // -125 and 500 >> 4 gives chunk z 31. It holds the placed waystone's id.
        assertEquals(w.getWaystoneUid(), VillageWaystoneJournal.get(LEVEL).receipt("minecraft:village_plains@" + ChunkPos.asLong(-2000 >> 4, 500 >> 4)));
        // C: an unusable (owned) waystone nearby keeps a village from getting a second one.
        List<Villager> owned = village(-1000, 500);
        // Four blocks along z from a resident, the test sets a waystone and initializes it as
        // player-owned.
        BlockPos at = owned.get(0).blockPosition().offset(0, 0, 4);
        LEVEL.setBlock(at, net.blay09.mods.waystones.block.ModBlocks.waystone.defaultBlockState(), 3);
        ((WaystoneBlockEntityBase) LEVEL.getBlockEntity(at)).initializeWaystone(LEVEL, HOST.player(), WaystoneOrigin.PLAYER);
        HOST.tick(400);
        // After 400 ticks the player-owned waystone is still the only one near the village.
        assertEquals(List.of(at), waystonesNear(owned.get(0)).stream().map(Waystone::getPos).toList());
        // That village's journal entry is not marked complete.
        assertFalse(VillageWaystoneJournal.get(LEVEL).complete("minecraft:village_plains@" + ChunkPos.asLong(-1000 >> 4, 500 >> 4)));
    }
}
