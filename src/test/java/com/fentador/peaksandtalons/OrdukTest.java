/*
 * Server-only tests cover the Orduk offering podium, the boss fight, encounter and hunt credit,
 * and the Heart and route rewards. All tests share one host and one overworld, and each logs in
 * its own survival player at a distinct x (100, 200, … 800) so that podiums, bosses and eagles
 * from different tests stay apart. Helpers place podium states, call BlockState.useItemOn directly
 * with an item put in the main hand, and count items in the main inventory. Saved progression and
 * hunt data are checked by saving the level's data storage and reading the .dat files back from
 * the world's data folder.
 */
package com.fentador.peaksandtalons;

import static org.junit.jupiter.api.Assertions.*;

import com.fentador.peaksandtalons.block.OrdukOfferingPodiumBlock;
import com.fentador.peaksandtalons.entity.EagleEntity;
import com.fentador.peaksandtalons.entity.OrdukEntity;
import com.fentador.peaksandtalons.multiplayer.*;
import com.fentador.peaksandtalons.registry.*;
import com.mojang.authlib.GameProfile;

import java.io.File;
import java.util.*;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.host.Host;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

import org.junit.jupiter.api.Test;

/** ORDUK-1..3 and 5..9: the podium, the fight, encounter credit, the Heart, the eagle hunt and the rewards. */
class OrdukTest {
    /**
     * A single server host is created once for the class, and no test resets the world or saved
     * data between tests.
     */
    static final Host HOST = Host.start(new HashSet<>(Host.STAND_IN_MODS), false);
    static final ServerLevel LEVEL = HOST.server.overworld();
    /**
     * The world's data folder is where DimensionDataStorage writes the peaksandtalons_progression
     * and peaksandtalons_hunts files that saved() and huntKillsSurviveReload read.
     */
    static final File DATA = HOST.server.getWorldPath(LevelResource.ROOT).resolve("data").toFile();

    /** A survival player logged in at (x, spawn y, 0), far enough from the other tests' players. */
    static ServerPlayer login(String name, int x) {
        // nameUUIDFromBytes is deterministic, so a given name maps to the same UUID on every run.
        ServerPlayer p = new ServerPlayer(HOST.server, LEVEL, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name), ClientInformation.createDefault());
        HOST.server.getPlayerList().placeNewPlayer(p);
        p.setGameMode(GameType.SURVIVAL);
        // The +0.5 offsets put the player at the centre of the block column.
        p.moveTo(x + 0.5, p.getY(), 0.5);
        return p;
    }

    /**
     * The podium goes three blocks along +z from the player. Flag 3 updates neighbours and sends
     * the change to clients. In these tests a killed value of 255 counts as all eight guardians
     * credited; 254, which leaves the lowest bit clear, is rejected.
     */
    static BlockPos podium(ServerPlayer p, int killed, boolean spent) {
        BlockPos pos = p.blockPosition().offset(0, 0, 3);
        LEVEL.setBlock(pos, ModBlocks.ORDUK_OFFERING_PODIUM.get().defaultBlockState()
                .setValue(OrdukOfferingPodiumBlock.KILLED, killed).setValue(OrdukOfferingPodiumBlock.SPENT, spent), 3);
        return pos;
    }

    /**
     * Aims at the centre of the block's top face from outside the block.
     */
    static BlockHitResult hit(BlockPos pos) { return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false); }

    static ItemInteractionResult use(ServerPlayer p, ItemStack held, BlockPos pos) {
        // The stack goes into the main hand first, so the block sees the same stack in the hand
        // that it receives as an argument. Consuming from it is then visible to the caller.
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
        return LEVEL.getBlockState(pos).useItemOn(held, LEVEL, p, InteractionHand.MAIN_HAND, hit(pos));
    }

    static ItemStack compass() {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("explorerscompass", "explorerscompass")));
    }

    static String bar(ServerPlayer p) { return p.actionBarMessages.getLast().getString(); }

    static OrdukEntity orduk(ServerPlayer p) {
        // Takes the first Orduk within 16 blocks of the player's box; getFirst throws if no Orduk
        // is in range.
        return LEVEL.getEntitiesOfClass(OrdukEntity.class, p.getBoundingBox().inflate(16), e -> true).getFirst();
    }

    static int count(ServerPlayer p, Item item) {
        // Counts only the main inventory list, so armour and the off-hand are not included.
        return p.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    static void award(ServerPlayer p, String path) {
        // Grants the advancement by completing its criterion named done directly, without any
        // gameplay.
        p.getAdvancements().award(HOST.server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("peaksandtalons", path)), "done");
    }

    static EagleEntity eagle(ServerPlayer p, String hunt) {
        EagleEntity e = ModEntities.EAGLE.get().create(LEVEL);
        e.moveTo(p.getX() + 2, p.getY(), p.getZ() + 2, 0, 0);
        // Eagles that carry the same PATHunt string belong to one hunt group.
        e.getPersistentData().putString("PATHunt", hunt);
        LEVEL.addFreshEntity(e);
        return e;
    }

    /** ORDUK-1: the podium's hint, and the claim hint once spent. */
    @Test
    void podiumHint() {
        ServerPlayer p = login("Hint", 100);
        BlockPos pos = podium(p, 0, false);
        // An empty hand goes through the player's game mode, which is the full interaction path,
        // and returns SUCCESS with the hint.
        assertEquals(InteractionResult.SUCCESS, p.gameMode.useItemOn(p, LEVEL, ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit(pos)));
        assertEquals("The podium bears a compass-shaped recess. Slay all eight arena guardians first.", bar(p));
        pos = podium(p, 255, true);
        p.gameMode.useItemOn(p, LEVEL, ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit(pos));
        assertTrue(bar(p).startsWith("After Orduk is defeated, complete your own Hunt OR Bond"), bar(p));
    }

    /** ORDUK-2: the compass wakes Orduk beside a podium whose eight guardians are all credited. */
    @Test
    void compassWakesOrduk() {
        ServerPlayer p = login("Offer", 200);
        BlockPos pos = podium(p, 254, false);
        // A vanilla compass passes to the default interaction. The Explorer's Compass is refused
        // while the podium's killed value is 254.
        assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION, use(p, new ItemStack(Items.COMPASS), pos));
        assertEquals(ItemInteractionResult.FAIL, use(p, compass(), pos));
        assertEquals("The offering is rejected. Slay all three Eagles and all five spiders first.", bar(p));
        pos = podium(p, 255, false);
        ((PrimaryLevelData) LEVEL.getLevelData()).setDifficulty(Difficulty.PEACEFUL);
        assertEquals(ItemInteractionResult.FAIL, use(p, compass(), pos));
        ((PrimaryLevelData) LEVEL.getLevelData()).setDifficulty(Difficulty.NORMAL);

        ItemStack compass = compass();
        assertEquals(ItemInteractionResult.SUCCESS, use(p, compass, pos));
        assertEquals("The compass sinks into the ancient stone. Orduk wakes...", bar(p));
        assertTrue(compass.isEmpty());
        assertTrue(LEVEL.getBlockState(pos).getValue(OrdukOfferingPodiumBlock.SPENT));
        OrdukEntity orduk = orduk(p);
        // Orduk appears centred on the podium's x, at the same y, 7.5 blocks toward −z. For
        // example, a podium at z=3 gives z=−4.5.
        assertEquals(new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() - 7.5), orduk.position());
        // The encounter key is the dimension id plus the podium's packed BlockPos, so each podium
        // has its own key.
        assertEquals("minecraft:overworld:" + pos.asLong(), orduk.getPersistentData().getString("PATEncounter"));
        orduk.discard();

        p.setGameMode(GameType.CREATIVE);
        // In creative mode the offering still succeeds, but the compass stack keeps its single
        // item.
        assertEquals(ItemInteractionResult.SUCCESS, use(p, compass = compass(), podium(p, 255, false)));
        assertEquals(1, compass.getCount());
        orduk(p).discard();
    }

    /** ORDUK-3: health for two players, the pose cycle, each move's damage, the storm at half health, the end. */
    @Test
    void bossFight() {
        ServerPlayer a = login("FightA", 300), b = login("FightB", 301);
        OrdukEntity orduk = ModEntities.ORDUK.get().create(LEVEL);
        orduk.moveTo(a.getX(), a.getY(), a.getZ() - 8, 0, 0);
        LEVEL.addFreshEntity(orduk);
        orduk.setTarget(a);
        List<Float> dealt = new ArrayList<>();
        // Records each distinct damage amount Orduk deals, once; the listener is never removed.
        NeoForge.EVENT_BUS.addListener((LivingDamageEvent.Post e) -> {
            if (e.getSource().getEntity() == orduk && !dealt.contains(e.getNewDamage())) dealt.add(e.getNewDamage());
        });
        // poses starts with 0 and gains an entry at each pose change. The loop ends at 12 entries
        // or 2000 ticks, and both players are healed to 20 every tick so neither dies mid-cycle.
        List<Integer> poses = new ArrayList<>(List.of(0));
        boolean poisoned = false;
        for (int i = 0; i < 2000 && poses.size() < 12; i++) {
            HOST.tick(1);
            if (orduk.movePose() != poses.getLast()) poses.add(orduk.movePose());
            poisoned |= a.hasEffect(MobEffects.POISON) || b.hasEffect(MobEffects.POISON);
            a.setHealth(20); b.setHealth(20);
        }
        // The maximum health of 308 is the value locked in with two players nearby.
        assertEquals(308, orduk.getMaxHealth());
        assertEquals(List.of(0, 1, 2, 7, 0, 3, 4, 7, 0, 5, 6, 7), poses);
        assertTrue(dealt.containsAll(List.of(11f, 10f, 2f)) && poisoned, dealt.toString());

        // A reloaded Orduk keeps its locked health, even with a third player near.
        CompoundTag saved = orduk.saveWithoutId(new CompoundTag());
        login("FightC", 302);
        OrdukEntity reloaded = ModEntities.ORDUK.get().create(LEVEL);
        reloaded.load(saved);
        orduk.discard();
        LEVEL.addFreshEntity(reloaded);
        reloaded.setTarget(a);
        reloaded.setHealth(150);
        HOST.tick(21);
        assertEquals(308, reloaded.getMaxHealth());
        assertTrue(LEVEL.isThundering() && LEVEL.isRaining());

        // Once the target is in creative mode, Orduk drops to POSE_NONE after one tick.
        a.setGameMode(GameType.CREATIVE);
        HOST.tick(1);
        assertEquals(OrdukEntity.POSE_NONE, reloaded.movePose());
        // A 1000-damage player attack from b kills Orduk outright; the storm ends and b receives
        // exactly one Heart.
        reloaded.hurt(LEVEL.damageSources().playerAttack(b), 1000);
        assertFalse(LEVEL.isThundering());
        assertEquals(1, count(b, ModItems.HEART_OF_ORDUK.get()));
    }

    /** ORDUK-5: a hit credits the player, death gives one Heart once, creative players are not recorded, a full inventory retries. */
    @Test
    void encounterCreditAndHeart() throws Exception {
        ServerPlayer p = login("Credit", 400), creative = login("CreditCreative", 401), full = login("CreditFull", 402);
        creative.setGameMode(GameType.CREATIVE);
        // Filling all 36 main slots leaves full no room for the Heart when the reward is first
        // given.
        for (int i = 0; i < 36; i++) full.getInventory().setItem(i, new ItemStack(Items.DIRT));
        use(p, compass(), podium(p, 255, false));
        OrdukEntity orduk = orduk(p);
        String key = orduk.getPersistentData().getString("PATEncounter");
        full.attack(orduk);
        // Eleven ticks separate the two hits so that the second one lands after the first hit's
        // hurt cooldown.
        HOST.tick(11);
        creative.attack(orduk);
        orduk.kill();
        // p never attacks, yet it receives the Heart after waking Orduk with the compass.
        assertEquals(1, count(p, ModItems.HEART_OF_ORDUK.get()));
        assertTrue(ProgressionRewards.receipts(p).getBoolean("heart"));
        assertEquals(0, count(creative, ModItems.HEART_OF_ORDUK.get()));

        // This second Orduk is created without going through the podium, and killing it must not
        // give p another Heart.
        OrdukEntity second = ModEntities.ORDUK.get().create(LEVEL);
        second.moveTo(p.getX(), p.getY(), p.getZ() - 8, 0, 0);
        LEVEL.addFreshEntity(second);
        p.attack(second);
        second.kill();
        assertEquals(1, count(p, ModItems.HEART_OF_ORDUK.get()));

        CompoundTag entry = saved("peaksandtalons_progression").getList("encounters", Tag.TAG_COMPOUND).stream()
                .map(t -> (CompoundTag) t).filter(t -> t.getString("key").equals(key)).findFirst().orElseThrow();
        assertTrue(entry.getBoolean("complete"));
        // The encounter lists two players; the creative attacker is not recorded.
        assertEquals(2, entry.getList("players", Tag.TAG_INT_ARRAY).size());

        assertEquals(0, count(full, ModItems.HEART_OF_ORDUK.get()));
        // Freeing one slot lets the retried delivery land within 20 ticks.
        full.getInventory().setItem(7, ItemStack.EMPTY);
        HOST.tick(20);
        assertEquals(1, count(full, ModItems.HEART_OF_ORDUK.get()));
        assertFalse(LEVEL.isThundering()); // the fight stopped while they died at full health
    }

    /**
     * Saves every loaded data file and then returns the data compound from the named compressed
     * .dat file.
     */
    static CompoundTag saved(String name) throws Exception {
        LEVEL.getDataStorage().save();
        return NbtIo.readCompressed(DATA.toPath().resolve(name + ".dat"), NbtAccounter.unlimitedHeap()).getCompound("data");
    }

    /** ORDUK-6: the personal Heart at a spent podium, once the player's own route is done. */
    @Test
    void personalHeart() {
        ServerPlayer fighter = login("Fighter", 500), late = login("Late", 520);
        BlockPos pos = podium(fighter, 255, false);
        use(fighter, compass(), pos);
        orduk(fighter).kill();
        // Late starts at x=520 and is moved beside the spent podium. Its offering fails until its
        // own route is done, which here means the eagle/tamed advancement.
        late.moveTo(fighter.position());
        assertEquals(ItemInteractionResult.FAIL, use(late, compass(), pos));
        assertEquals("Complete your own Eagle Hunt OR Bond, then offer your Explorer's Compass here.", bar(late));
        award(late, "eagle/tamed");
        ItemStack compass = compass();
        assertEquals(ItemInteractionResult.SUCCESS, use(late, compass, pos));
        assertEquals("Your personal Heart of Orduk is yours.", bar(late));
        assertTrue(compass.isEmpty() && ProgressionRewards.receipts(late).getBoolean("heart-entitled"));
        assertEquals(1, count(late, ModItems.HEART_OF_ORDUK.get()));
        // A second claim fails because the heart-entitled receipt is already set.
        assertEquals(ItemInteractionResult.FAIL, use(late, compass(), pos));
        assertEquals("Your personal Heart has already been claimed.", bar(late));
    }

    /** ORDUK-7: a hit on one of a hunt group's three eagles, then their deaths, award vengeance_defeated and the route rewards. */
    @Test
    void eagleHunt() throws Exception {
        ServerPlayer p = login("Hunter", 600), creative = login("HuntCreative", 601);
        creative.setGameMode(GameType.CREATIVE);
        // The creative player hits one eagle and p hits another. Once all three die, only p earns
        // vengeance_defeated and the route items: 1 eye, 8 talons and 4 feathers.
        List<EagleEntity> group = List.of(eagle(p, "hunt:1"), eagle(p, "hunt:1"), eagle(p, "hunt:1"));
        creative.attack(group.get(1));
        p.attack(group.get(0));
        group.forEach(EagleEntity::kill);
        assertTrue(PodiumClaims.advancement(p, "eagle/vengeance_defeated"));
        assertFalse(PodiumClaims.advancement(creative, "eagle/vengeance_defeated"));
        assertEquals(List.of(1, 8, 4), List.of(count(p, ModItems.EYE_OF_THE_EAGLE.get()), count(p, ModItems.EAGLE_TALON.get()), count(p, ModItems.EAGLE_FEATHER.get())));
        CompoundTag hunt = saved("peaksandtalons_hunts").getList("hunts", Tag.TAG_COMPOUND).stream()
                .map(t -> (CompoundTag) t).filter(t -> t.getString("key").equals("hunt:1")).findFirst().orElseThrow();
        assertTrue(hunt.getBoolean("complete"));
        // The hunt record lists three kills, one per eagle.
        assertEquals(3, hunt.getList("kills", Tag.TAG_INT_ARRAY).size());
    }

    /** GAPS §4.1: kills in a hunt group nobody has hit yet survive a save and reload. */
    @Test
    void huntKillsSurviveReload() {
        ServerPlayer p = login("Reload", 700);
        // Two of hunt:2's three eagles die with nobody having hit them, and the data is then
        // saved.
        eagle(p, "hunt:2").kill();
        eagle(p, "hunt:2").kill();
        LEVEL.getDataStorage().save();
        // A new DimensionDataStorage on the same folder loads the file from disk. One more kill
        // completing the hunt proves that the two earlier kills were reloaded.
        HuntSavedData reloaded = new DimensionDataStorage(DATA, LEVEL.registryAccess())
                .computeIfAbsent(new SavedData.Factory<>(HuntSavedData::new, HuntSavedData::load), "peaksandtalons_hunts");
        reloaded.killed("hunt:2", UUID.randomUUID());
        assertTrue(reloaded.hunts.completed("hunt:2"));
    }

    /** ORDUK-8: the route rewards, once each with receipts; a full inventory writes no receipt and is retried. */
    @Test
    void routeRewards() {
        ServerPlayer p = login("Route", 800);
        // With every slot full, the route reward has no room and writes no route:eye receipt.
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, new ItemStack(Items.DIRT));
        award(p, "eagle/tamed");
        HOST.tick(20);
        assertFalse(ProgressionRewards.receipts(p).contains("route:eye"));
        p.getInventory().clearContent();
        // After the inventory is cleared, forty ticks give the retry time to deliver all three
        // rewards and write their receipts.
        HOST.tick(40);
        CompoundTag receipts = ProgressionRewards.receipts(p);
        assertTrue(receipts.getBoolean("route:eye") && receipts.getBoolean("route:talons") && receipts.getBoolean("route:feathers"));
        assertEquals(List.of(1, 8, 4), List.of(count(p, ModItems.EYE_OF_THE_EAGLE.get()), count(p, ModItems.EAGLE_TALON.get()), count(p, ModItems.EAGLE_FEATHER.get())));
    }

    /** ORDUK-9: /patprogression reward storm_crystal gives the relic once, with its receipt. */
    @Test
    void questRelic() {
        ServerPlayer p = HOST.player();
        Item crystal = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("peaksandtalons", "storm_crystal"));
        // The command runs twice, yet only one crystal arrives; both the entitlement and the
        // delivery receipts are set.
        HOST.command("/patprogression reward storm_crystal");
        HOST.command("/patprogression reward storm_crystal");
        assertEquals(1, count(p, crystal));
        assertTrue(ProgressionRewards.receipts(p).getBoolean("relic-entitled:storm_crystal") && ProgressionRewards.receipts(p).getBoolean("relic:storm_crystal"));
    }
}
