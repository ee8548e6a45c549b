/*
 * Exercises the eagle in one shared world with the client loaded. The tests cover taming by
 * feeding and riding, fighting back, harness and armor, recall by feather, mounted flight with its
 * windburst and double-tap dismount keys, camera distance while riding, the compass flight rules
 * and natural hunt groups. eagle spawns eagles beside the shared player, and mounted builds a
 * tamed, harnessed eagle the player rides. After each test, and where a test calls it midway,
 * clear dismounts the player, removes eagles within 300 blocks, returns the player to spawn and
 * ticks. This way no test meets another test's eagles.
 */
package com.fentador.peaksandtalons;

import static org.junit.jupiter.api.Assertions.*;

import com.fentador.peaksandtalons.eagleflight.EagleFlight;
import com.fentador.peaksandtalons.eagleflight.EagleFlightClient;
import com.fentador.peaksandtalons.eagleflight.FlightRules;
import com.fentador.peaksandtalons.entity.EagleEntity;
import com.fentador.peaksandtalons.multiplayer.HuntSavedData;
import com.fentador.peaksandtalons.registry.ModEntities;
import com.fentador.peaksandtalons.registry.ModItems;
import com.mojang.authlib.GameProfile;

import java.util.*;
import java.util.stream.Collectors;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.host.Host;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** EAGLE-1..7, COMPASS-1..3 and the eagle half of ORDUK-7, with the client side loaded. */
class EagleTest {
    /** Seed 4 has a mountain (the peak at 544, 543) one cell from spawn. */
    static final Host HOST = Host.start(new HashSet<>(Host.STAND_IN_MODS), true, null, 4L);
    /**
     * Every eagle, item drop and played sound in these tests lives in this overworld.
     */
    static final ServerLevel LEVEL = HOST.server.overworld();
    /**
     * The host's player, who feeds, owns and rides the eagles in every test.
     */
    final ServerPlayer dev = HOST.player();

    /**
     * Spawns a fresh wild eagle two blocks along x from the player and up blocks above them,
     * facing yaw 0. mounted passes 30, so that ride starts in the air.
     */
    EagleEntity eagle(double up) {
        EagleEntity e = ModEntities.EAGLE.get().create(LEVEL);
        e.moveTo(dev.getX() + 2, dev.getY() + up, dev.getZ(), 0, 0);
        LEVEL.addFreshEntity(e);
        return e;
    }

    /**
     * Replaces whatever the main hand holds, then right-clicks the entity. An empty stack makes it
     * a bare-hand use, which is how these tests mount.
     */
    static InteractionResult use(Player p, Entity e, ItemStack held) {
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
        return e.interact(p, InteractionHand.MAIN_HAND);
    }

    /**
     * Tames the eagle to the player, puts a harness on it, then mounts it with a bare hand 30
     * blocks up. The two ticks let the ride settle before the caller asserts on it.
     */
    EagleEntity mounted() {
        EagleEntity e = eagle(30);
        e.tame(dev);
        use(dev, e, new ItemStack(ModItems.GOLDEN_EAGLE_HARNESS.get()));
        use(dev, e, ItemStack.EMPTY);
        HOST.tick(2);
        return e;
    }

    /**
     * The latest action-bar text, or "" when none has been shown, so callers can compare strings
     * without a null check.
     */
    static String bar(Player p) {
        return p.actionBarMessages.isEmpty() ? "" : p.actionBarMessages.getLast().getString();
    }

    @AfterEach
    void clear() {
        // Dismounts first; the eagles within 300 blocks are then removed, wherever the test left
        // them.
        dev.stopRiding();
        LEVEL.getEntitiesOfClass(EagleEntity.class, dev.getBoundingBox().inflate(300), e -> true).forEach(Entity::discard);
        // Back to spawn with fall distance reset, so a player left in the air by a removed eagle
        // carries no fall into the next test.
        dev.teleportTo(0.5, LEVEL.getSharedSpawnPos().getY(), 0.5);
        dev.fallDistance = 0;
        HOST.tick(61);
    }

    @Test
    void bond() {
        EagleEntity e = eagle(0);
        // A second player, built but never added to the player list, used to show that the bond
        // belongs to whoever fed first.
        ServerPlayer bob = new ServerPlayer(HOST.server, LEVEL, new GameProfile(UUID.randomUUID(), "Bob"), ClientInformation.createDefault());
        bob.moveTo(dev.position());
        // The first feeding succeeds and ties this eagle to the player.
        assertEquals(InteractionResult.SUCCESS, use(dev, e, new ItemStack(Items.COD)));
        ItemStack cod = new ItemStack(Items.SALMON);
        use(bob, e, cod);
        // The salmon is refused: the second player's stack still holds its single fish.
        assertEquals(1, cod.getCount());
        use(bob, e, ItemStack.EMPTY);
        // 170 ticks of riding by the second player do not tame it.
        HOST.tick(170);
        assertFalse(e.isTame());
        bob.stopRiding();
        // The feeding player now rides for 100 ticks, dismounts and waits 60 ticks.
        use(dev, e, ItemStack.EMPTY);
        HOST.tick(100);
        dev.stopRiding();
        HOST.tick(60);
        use(dev, e, ItemStack.EMPTY);
        // After the remount, 159 ticks are not enough and the 160th tames it. The earlier 100
        // ticks were therefore not carried over: only the ride since the last mount counts.
        HOST.tick(159);
        assertFalse(e.isTame());
        HOST.tick(1);
        assertTrue(e.isTame() && e.isOwnedBy(dev));
        var tamed = HOST.server.getAdvancements().get(ResourceLocation.parse("peaksandtalons:eagle/tamed"));
        // Taming also completes the eagle/tamed advancement for the owner.
        assertTrue(dev.getAdvancements().getOrStartProgress(tamed).isDone());
    }

    /** A wild eagle hurt by a player turns on that player; a tamed one never turns on its owner. */
    @Test
    void hurtEagleFightsBack() {
        EagleEntity wild = eagle(0), tamed = eagle(0);
        tamed.tame(dev);
        HOST.tick(1);
        dev.attack(wild);
        dev.attack(tamed);
        HOST.tick(40);
        assertEquals(dev, wild.getTarget());
        assertNull(tamed.getTarget());
        // The player was hurt within the 40 ticks, and the tamed eagle never targeted them, so the
        // wild eagle's counterattack landed.
        assertTrue(dev.getHealth() < dev.getMaxHealth());
        // Restores the shared player's health for later tests.
        dev.setHealth(dev.getMaxHealth());
    }

    @Test
    void harnessAndArmor() {
        EagleEntity e = eagle(0);
        e.tame(dev);
        ItemStack armor = new ItemStack(ModItems.DIAMOND_EAGLE_ARMOR.get());
        use(dev, e, armor);
        // Without a harness the armor is refused and stays in the player's hand.
        assertTrue(e.getEagleArmor().isEmpty());
        ItemStack harness = new ItemStack(ModItems.GOLDEN_EAGLE_HARNESS.get());
        use(dev, e, harness);
        // The harness is fitted and taken from the stack.
        assertTrue(e.isHarnessed() && harness.isEmpty());
        use(dev, e, armor);
        assertEquals(ModItems.DIAMOND_EAGLE_ARMOR.get(), e.getEagleArmor().getItem());
        // Diamond eagle armor adds 11 armor and 2 toughness, the same numbers its tooltip shows in
        // ClientContentTest.
        assertEquals(11.0, e.getAttributeValue(Attributes.ARMOR));
        assertEquals(2.0, e.getAttributeValue(Attributes.ARMOR_TOUGHNESS));
        // Vertex counts per render type that the client's buffer source has drawn. Before a frame
        // with the armor layer, its entry is null.
        var drawn = HOST.minecraft.renderBuffers().bufferSource().vertices;
        RenderType layer = RenderType.armorCutoutNoCull(ModItems.DIAMOND_EAGLE_ARMOR.get().entityTexture());
        assertNull(drawn.get(layer));
        HOST.tick(1);
        // One tick renders a frame, after which the armor layer has drawn vertices.
        assertTrue(drawn.get(layer) > 0);
        use(dev, e, new ItemStack(Items.SHEARS));
        assertTrue(e.getEagleArmor().isEmpty());
        // Shears take the armor off, and the armor attribute falls back to 0.
        assertEquals(0.0, e.getAttributeValue(Attributes.ARMOR));
        // Removes the sheared armor's drop, so the list compared after the kill holds only what
        // the death drops.
        LEVEL.getEntitiesOfClass(ItemEntity.class, e.getBoundingBox().inflate(8), i -> true).forEach(Entity::discard);
        use(dev, e, new ItemStack(ModItems.DIAMOND_EAGLE_ARMOR.get()));
        e.kill(); // the worn harness and armor drop
        // The harness drops before the armor. The list is compared in order, so both the order and
        // the absence of other drops are checked.
        assertEquals(List.of(ModItems.GOLDEN_EAGLE_HARNESS.get(), ModItems.DIAMOND_EAGLE_ARMOR.get()), LEVEL.getEntitiesOfClass(ItemEntity.class,
                e.getBoundingBox().inflate(8), i -> true).stream().map(i -> i.getItem().getItem()).toList());
    }

    @Test
    void featherRecallsPerchedEagles() {
        UUID other = UUID.randomUUID();
        List<EagleEntity> eagles = new ArrayList<>();
        // Three perched eagles: two owned by the player and one by an unrelated UUID.
        for (UUID owner : List.of(dev.getUUID(), dev.getUUID(), other)) {
            CompoundTag tag = new CompoundTag();
            tag.putString("id", "peaksandtalons:eagle");
            tag.putString("Mode", "PERCH");
            tag.putUUID("Owner", owner);
            // Built from an NBT tag with an id, so Mode and Owner are read the way a saved eagle's
            // are on load.
            EagleEntity e = (EagleEntity) EntityType.create(tag, LEVEL).orElseThrow();
            e.moveTo(dev.getX() + 10, dev.getY() + 5, dev.getZ());
            LEVEL.addFreshEntity(e);
            eagles.add(e);
        }
        // A fourth eagle tamed to the player but never perched. The count of 2 below shows the
        // feather does not recall it.
        eagle(0).tame(dev);
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.EAGLE_FEATHER.get()));
        // Posts the right-click event directly. The feather's listener cancels it and sets SUCCESS
        // as the result.
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(dev, InteractionHand.MAIN_HAND));
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.SUCCESS, event.getCancellationResult());
        // 2, not 3: only the player's own perched eagles are recalled, and the other owner's eagle
        // keeps its mast.
        assertEquals("2 eagles leave their masts and return to you.", bar(dev));
        // The recalled eagles switch to FOLLOW in list order; the foreign one stays in PERCH.
        assertEquals(List.of(EagleEntity.BehaviorMode.FOLLOW, EagleEntity.BehaviorMode.FOLLOW, EagleEntity.BehaviorMode.PERCH),
                eagles.stream().map(EagleEntity::behaviorMode).toList());
    }

    @Test
    void rideAndSteer() {
        EagleEntity e = mounted();
        Player local = HOST.minecraft.player;
        // On the server, the mounted eagle is the vehicle the player controls.
        assertSame(e, dev.getControlledVehicle());
        assertTrue(e.riderFlight() && e.isFlying());
        // The client's own player also controls an eagle that is rider-flying and in flight.
        assertTrue(local.getControlledVehicle() instanceof EagleEntity c && c.riderFlight() && c.isFlying());
        // Called mid-test to dismount the player and remove the tamed eagle before the wild case.
        clear();
        EagleEntity wild = eagle(0);
        dev.startRiding(wild);
        // Sitting on an untamed, unharnessed eagle gives the player no controlled vehicle.
        assertNull(dev.getControlledVehicle());
    }

    @Test
    void windburst() {
        EagleEntity e = mounted();
        Player local = HOST.minecraft.player;
        // The key click goes through the client's key handling, which sends the burst to the
        // server.
        KeyMapping.click(EagleFlightClient.WINDBURST.getKey());
        HOST.tick(1);
        assertEquals("Windburst!", bar(local));
        // The flap sound plays at the eagle's x position.
        assertTrue(LEVEL.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.ENDER_DRAGON_FLAP && s.x() == e.getX()));
        KeyMapping.click(EagleFlightClient.WINDBURST.getKey());
        HOST.tick(1);
        // A second click right away is refused and reports the seconds left to recharge.
        assertEquals("Windburst recharging: 5s", bar(local));
        int before = LEVEL.sounds.size();
        long base = LEVEL.getGameTime();
        // Sets the game time 1000, 1050 and 1095 ticks past base and sends a burst packet straight
        // to the server each time, skipping the client key path.
        for (long t : new long[] {1000, 1050, 1095}) {
            LEVEL.getLevelData().setGameTime(base + t);
            PacketDistributor.sendToServer(new EagleFlight.Windburst(Vec3.ZERO));
        }
        assertEquals(before + 4, LEVEL.sounds.size());
        // Sets the eagle on the top motion-blocking block under it, so the next click comes while
        // it is on the ground.
        e.moveTo(e.getX(), LEVEL.getHeight(Heightmap.Types.MOTION_BLOCKING, e.blockPosition().getX(), e.blockPosition().getZ()), e.getZ());
        HOST.tick(102);
        KeyMapping.click(EagleFlightClient.WINDBURST.getKey());
        HOST.tick(1);
        assertEquals("Windburst only works in flight", bar(local));
    }

    @Test
    void doubleTapSneakDismounts() throws InterruptedException {
        mounted();
        KeyMapping sneak = HOST.minecraft.options.keyShift;
        KeyMapping.click(sneak.getKey());
        HOST.tick(2);
        // A short pause between the two taps.
        Thread.sleep(5);
        KeyMapping.click(sneak.getKey());
        HOST.tick(1);
        // The double tap leaves one dismount request: the first consume returns true and the
        // second returns false.
        assertTrue(EagleFlight.consumeDismount(dev));
        assertFalse(EagleFlight.consumeDismount(dev));
        dev.stopRiding();
        // A dismount packet from a player who is not riding leaves nothing to consume.
        PacketDistributor.sendToServer(new EagleFlight.Dismount());
        assertFalse(EagleFlight.consumeDismount(dev));
    }

    @Test
    void ridingCameraPullsBack() {
        List<Float> seen = new ArrayList<>();
        // Lowest priority, so each recorded distance is the value after every other listener has
        // had its say.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, (CalculateDetachedCameraDistanceEvent ev) -> seen.add(ev.getDistance()));
        HOST.minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        mounted();
        // Drops the readings from mounting, so only the 100 riding ticks are checked.
        seen.clear();
        HOST.tick(100);
        // Each reading is strictly larger than the one before, so the camera eases out instead of
        // jumping. The full list is the failure message.
        for (int i = 1; i < seen.size(); i++) assertTrue(seen.get(i) > seen.get(i - 1), seen.toString());
        // After 100 ticks the distance lies between 5.5 and 6.5.
        assertTrue(seen.getLast() > 5.5F && seen.getLast() < 6.5F, seen.toString());
        clear();
        // Once clear dismounts the player, the distance is back at 4.0, vanilla's third-person
        // distance.
        assertEquals(4.0F, seen.getLast());
    }

    @Test
    void compassFlightRules() {
        // The dock structure id counts as an Orduk target.
        assertTrue(FlightRules.isOrdukTarget(FlightRules.ORDUK_DOCK));
        dev.startFallFlying();
        // Elytra flight in survival grounds the compass, and creative lifts that. Not flying
        // leaves it working, and riding an eagle grounds it again.
        assertTrue(FlightRules.compassGrounded(dev));
        dev.setGameMode(GameType.CREATIVE);
        assertFalse(FlightRules.compassGrounded(dev));
        dev.setGameMode(GameType.SURVIVAL);
        dev.stopFallFlying();
        assertFalse(FlightRules.compassGrounded(dev));
        mounted();
        assertTrue(FlightRules.compassGrounded(dev));
    }

    @Test
    void compassSearchWhileFlying() {
        dev.startFallFlying();
        // While the player is in elytra flight, the cave id counts as an Orduk target even with a
        // null list, and the compass is grounded.
        assertTrue(FlightRules.anyOrdukTarget(FlightRules.ORDUK_CAVE, null) && FlightRules.compassGrounded(dev));
        // A vanilla village id is no Orduk target, even with an empty list.
        assertFalse(FlightRules.anyOrdukTarget(ResourceLocation.parse("minecraft:village"), List.of()));
        dev.stopFallFlying();
    }

    @Test
    void compassNeedleWhileRiding() {
        mounted();
        // The check also holds for the client's own player while riding.
        assertTrue(FlightRules.compassGrounded(HOST.minecraft.player));
    }

    /** ORDUK-7, eagle half: a natural group of three on the mountain shares one PATHunt; a killed one is recorded. */
    @Test
    void naturalHuntGroup() {
        // Stands the player on the surface at the peak's column.
        dev.teleportTo(544.5, LEVEL.getHeight(Heightmap.Types.MOTION_BLOCKING, 544, 543), 543.5);
        Optional<List<EagleEntity>> three = Optional.empty();
        // Up to 40 rounds of 400 ticks (16,000 ticks in all) for eagles to spawn naturally. Each
        // round groups every eagle within 200 blocks by its PATHunt value and stops at the first
        // group of exactly three.
        for (int i = 0; i < 40 && three.isEmpty(); i++) {
            HOST.tick(400);
            three = LEVEL.getEntitiesOfClass(EagleEntity.class, dev.getBoundingBox().inflate(200), e -> true).stream()
                    .collect(Collectors.groupingBy(e -> e.getPersistentData().getString("PATHunt"))).values().stream().filter(g -> g.size() == 3).findFirst();
        }
        List<EagleEntity> wild = three.orElseThrow();
        String hunt = wild.getFirst().getPersistentData().getString("PATHunt");
        // Hunt ids carry the hunt: prefix. The id is the failure message.
        assertTrue(hunt.startsWith("hunt:"), hunt);
        dev.setGameMode(GameType.SURVIVAL);
        // 100 damage from a survival player's attack kills one of the group.
        wild.getFirst().hurt(LEVEL.damageSources().playerAttack(dev), 100);
        // Serializes the hunt saved data and looks for the hunt id and a kills entry, showing the
        // kill was recorded under that hunt.
        String saved = HuntSavedData.get(HOST.server).save(new CompoundTag(), HOST.server.registryAccess()).toString();
        assertTrue(saved.contains(hunt) && saved.contains("kills"), saved);
    }
}
