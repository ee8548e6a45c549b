/*
 * Checks building on a whale's moving deck, breaking deck blocks and anchoring the deck down and
 * up, all through one server player shared with WhaleDeckTest's host and level. Each test spawns
 * its own armoured whale at separate coordinates with `decked`, then acts through `use`, which
 * sends a click into the deck's own interaction handler, or through the real game-mode and client
 * key paths. Results are read back from the contraption's block map, the world, the whale's
 * persistent data, the packets collected in `PacketDistributor.SENT` and the player's last
 * action-bar message. Tests clear `SENT` before any step whose packets they inspect, because
 * earlier steps leave packets in it.
 */
package com.fentador.peaksandtalons.compat.whaledeck;

import static org.junit.jupiter.api.Assertions.*;

import com.fruityspikes.whaleborne.server.entities.HullbackEntity;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;

import java.util.HashSet;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** WHALE-5…9, 11, 12: anchor down and up, building and breaking on the deck, water wheels and speed. */
class WhaleDeckBuildTest {
    /**
     * One player serves every test here, so each test first resets what it relies on: held item,
     * position and build mode.
     */
    static final ServerPlayer PLAYER = WhaleDeckTest.HOST.player();

    /**
     * The whale spawns at y 58, under the water line that WhaleDeckTest fills below y 63, so it
     * gets a deck. The player is put at the surface above it.
     */
    static HullbackEntity decked(double x, double z) {
        HullbackEntity whale = WhaleDeckTest.whale(x, 58, z, true);
        // Turning off creative building makes placement use up items, which the count checks
        // depend on.
        PLAYER.getAbilities().instabuild = false;
        PLAYER.setPos(x, 63, z);
        return whale;
    }

    /**
     * `local` is in the deck's own frame and `side` is the face clicked. The assertion fails the
     * test if the deck does not handle the click.
     */
    static void use(WhaleDeckEntity deck, ItemStack stack, BlockPos local, Direction side) {
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, stack);
        assertTrue(deck.handlePlayerInteraction(PLAYER, local, side, InteractionHand.MAIN_HAND));
    }

    /**
     * Reads the newest action-bar message, which is where refusals and anchor reports show up.
     */
    static String bar() {
        return PLAYER.actionBarMessages.getLast().getString();
    }

    @Test
    void buildOnTheMovingDeckWithWheelsForSpeed() {
        HullbackEntity whale = decked(5.5, -10.5);
        WhaleDeckEntity deck = WhaleDeckTest.deckOf(whale);
        // Clearing here makes the plank placement the first packet in the list.
        PacketDistributor.SENT.clear();
        // Clicking the top face of the deck block at the origin places the plank one block up, at
        // (0, 1, 0).
        use(deck, new ItemStack(Items.OAK_PLANKS, 4), BlockPos.ZERO, Direction.UP);
        assertEquals(Blocks.OAK_PLANKS, deck.getContraption().getBlocks().get(new BlockPos(0, 1, 0)).state().getBlock());
        assertEquals(new WhaleDeckNet.DeckBlock(deck.getId(), new BlockPos(0, 1, 0), Block.getId(Blocks.OAK_PLANKS.defaultBlockState()), null),
                PacketDistributor.SENT.getFirst().payload());
        // Of the four planks held, one was used.
        assertEquals(3, PLAYER.getMainHandItem().getCount());

        use(deck, new ItemStack(AllBlocks.LARGE_WATER_WHEEL), BlockPos.ZERO, Direction.UP);
        assertEquals("Only small water wheels fit the whale's wheel mounts.", bar());
        // A small wheel is refused on an ordinary deck block and is only accepted on a mount.
        use(deck, new ItemStack(AllBlocks.WATER_WHEEL, 2), BlockPos.ZERO, Direction.UP);
        assertEquals("Water wheels only go on the four wheel mounts on the sides of the lower deck.", bar());
        // Places the two small wheels still held onto the mount at (4, −1, −2). That mount is on
        // the east side, and the wheel faces EAST with a stored speed of 24.
        use(deck, PLAYER.getMainHandItem(), new BlockPos(4, -1, -2), Direction.UP);
        var wheel = deck.getContraption().getBlocks().get(new BlockPos(4, -1, -2));
        assertEquals(Direction.EAST, wheel.state().getValue(DirectionalKineticBlock.FACING));
        assertEquals(24f, wheel.nbt().getFloat("Speed"));

        // WHALE-11: +0.1 per wheel on the swim speed, refreshed every 20 ticks while moving.
        WhaleDeckTest.HOST.tick(20);
        // With one wheel mounted, the bonus is 0.1. Under ADD_MULTIPLIED_BASE that adds 10% of the
        // base swim speed.
        AttributeModifier bonus = whale.getAttribute(HullbackEntity.getSwimSpeed()).getModifier(WhaleDeckManager.SPEED_ID);
        assertEquals(0.1, bonus.amount(), 1e-9);
        assertEquals(AttributeModifier.Operation.ADD_MULTIPLIED_BASE, bonus.operation());
    }

    @Test
    void leftClickOnTheClientBreaksADeckBlock() {
        HullbackEntity whale = decked(20.5, 10.5);
        WhaleDeckEntity deck = WhaleDeckTest.deckOf(whale);
        // Of the two planks, one is placed and one stays in hand, so the count of 2 checked later
        // shows the broken plank came back.
        use(deck, new ItemStack(Items.OAK_PLANKS, 2), BlockPos.ZERO, Direction.UP);
        var local = WhaleDeckTest.HOST.minecraft.player;
        // Stands both players at deck-local (0.5, 1, 2.5), two blocks along z from the plank. The
        // conversion uses partial tick 1.
        Vec3 feet = deck.toGlobalVector(new Vec3(0.5, 1, 2.5), 1);
        local.setPos(feet.x, feet.y, feet.z);
        PLAYER.setPos(feet.x, feet.y, feet.z);
        // Aims at the plank's centre. Yaw is atan2(−dx, dz), so a target straight along +z gives
        // yaw 0. Pitch is atan2(−dy, horizontal distance), so a target below the eye gives a
        // positive pitch, which looks down.
        Vec3 d = deck.toGlobalVector(new Vec3(0.5, 1.5, 0.5), 1).subtract(local.getEyePosition());
        local.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        local.setXRot((float) Math.toDegrees(Math.atan2(-d.y, Math.hypot(d.x, d.z))));
        // Makes the previous position and rotation match the new ones, so the client's
        // interpolated look ray points at the plank.
        local.setOldPosAndRot();
        PacketDistributor.SENT.clear();
        // Queues one press of the attack key. The tick that follows runs the client's attack
        // handling, which ends in the server removing the block.
        KeyMapping.click(WhaleDeckTest.HOST.minecraft.options.keyAttack.getKey());
        WhaleDeckTest.HOST.tick(1);
        assertNull(deck.getContraption().getBlocks().get(new BlockPos(0, 1, 0)));
        assertEquals(2, PLAYER.getMainHandItem().getCount());
        // A DeckBlock packet with state id −1 is how a removal reaches clients.
        assertTrue(PacketDistributor.SENT.stream().anyMatch(s -> s.payload() instanceof WhaleDeckNet.DeckBlock b && b.stateId() == -1));

        // The origin is a structural deck block, so removing it is refused with a message.
        WhaleDeckBuilding.remove(deck, PLAYER, BlockPos.ZERO);
        assertEquals("That's part of the whale's deck.", bar());
        use(deck, PLAYER.getMainHandItem(), BlockPos.ZERO, Direction.UP);
        // After placing the plank again, the player moves nine blocks along world x. From there,
        // removing (0, 1, 0) leaves the plank in place.
        PLAYER.setPos(feet.x + 9, feet.y, feet.z);
        WhaleDeckBuilding.remove(deck, PLAYER, new BlockPos(0, 1, 0));
        assertNotNull(deck.getContraption().getBlocks().get(new BlockPos(0, 1, 0)));
    }

    @Test
    void anchorDownDocksTheDeckAndAnchorUpStowsIt() {
        HullbackEntity whale = decked(-10.5, 20.5);
        WhaleDeckEntity deck = WhaleDeckTest.deckOf(whale);
        use(deck, new ItemStack(Items.OAK_PLANKS, 2), BlockPos.ZERO, Direction.UP);
        // The wheel goes onto the mount at (−4, −1, 3). Its docked world position is checked
        // below.
        use(deck, new ItemStack(AllBlocks.WATER_WHEEL, 2), new BlockPos(-4, -1, 3), Direction.UP);
        whale.setAnchorDown(true);
        WhaleDeckTest.HOST.tick(31);
        var data = whale.getPersistentData().getCompound(WhaleDeckManager.KEY);
        assertEquals("docked", data.getString("mode"));
        // The whale at (−10.5, 58, 20.5) docks with the deck origin at block (−11, 62, 20). Each
        // contraption block must then sit at pivot + its local position.
        BlockPos pivot = new BlockPos(-11, 62, 20);
        for (var info : deck.getContraption().getBlocks().values())
            assertEquals(info.state().getBlock(), WhaleDeckTest.LEVEL.getBlockState(pivot.offset(info.pos())).getBlock(), info.pos().toString());
        assertEquals(new WhaleDeckWheels.Dock(pivot, 0), WhaleDeckWheels.DOCKS.get(WhaleDeckTest.LEVEL.dimension()).get(whale.getUUID()));
        // Docking removes the swim-speed bonus.
        assertNull(whale.getAttribute(HullbackEntity.getSwimSpeed()).getModifier(WhaleDeckManager.SPEED_ID));
        assertTrue(bar().startsWith("Anchor down: "));

        // WHALE-7: docked wheel slots get the fixed current; elsewhere and on the client not.
        assertTrue(WhaleDeckWheels.isDockedWheel(WhaleDeckTest.LEVEL, pivot.offset(-4, -1, 3)));
        // Only wheel-mount positions count: the pivot is a deck block, and the client level is
        // never treated as docked.
        assertFalse(WhaleDeckWheels.isDockedWheel(WhaleDeckTest.LEVEL, pivot));
        assertFalse(WhaleDeckWheels.isDockedWheel(WhaleDeckTest.HOST.minecraft.level, pivot.offset(-4, -1, 3)));

        // WHALE-12: a wheel off its slot near the dock is refused; one used on a mount replaces it.
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AllBlocks.WATER_WHEEL, 2));
        BlockPos mount = pivot.offset(4, -1, -2);
        // Clicking the top of world block pivot + (0, 1, 2) would place at pivot + (0, 2, 2). That
        // position stays air, so a wheel away from a mount is refused near the dock.
        PLAYER.gameMode.useItemOn(PLAYER, WhaleDeckTest.LEVEL, PLAYER.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pivot.offset(0, 1, 2)), Direction.UP, pivot.offset(0, 1, 2), false));
        assertTrue(WhaleDeckTest.LEVEL.getBlockState(pivot.offset(0, 2, 2)).isAir());
        // Clicking the mount itself puts a wheel there, facing EAST, and uses one of the two
        // wheels held.
        PLAYER.gameMode.useItemOn(PLAYER, WhaleDeckTest.LEVEL, PLAYER.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(mount), Direction.UP, mount, false));
        assertEquals(Direction.EAST, WhaleDeckTest.LEVEL.getBlockState(mount).getValue(DirectionalKineticBlock.FACING));
        assertEquals(1, PLAYER.getMainHandItem().getCount());

        // WHALE-6: anchor up captures the built blocks into a new moving deck; a captured campfire is a started actor (GAPS §4.5).
        WhaleDeckTest.LEVEL.setBlock(pivot.offset(1, 1, 0), Blocks.CAMPFIRE.defaultBlockState(), 3);
        whale.setAnchorDown(false);
        WhaleDeckTest.HOST.tick(2);
        WhaleDeckEntity stowed = WhaleDeckTest.deckOf(whale);
        // The campfire was placed in the world while docked and then captured. Its actor entry has
        // its right side set, which shows it started.
        assertNotNull(stowed.getContraption().actors.getFirst().right);
        assertEquals(Blocks.OAK_PLANKS, stowed.getContraption().getBlocks().get(new BlockPos(0, 1, 0)).state().getBlock());
        // Two wheels come back: the one placed before docking and the one placed on the mount
        // while docked.
        assertEquals(2, stowed.deck().countWaterWheels());
        assertTrue(WhaleDeckTest.LEVEL.getBlockState(pivot.offset(0, 1, 0)).isAir());
        assertFalse(WhaleDeckWheels.DOCKS.get(WhaleDeckTest.LEVEL.dimension()).containsKey(whale.getUUID()));
        assertTrue(bar().startsWith("Anchor up: "));

        // C: a block in the way keeps the deck moving.
        HullbackEntity blocked = decked(25.5, -20.5);
        // With the whale at (25.5, 58, −20.5), the deck pivot would be (25, 62, −20), so stone at
        // y 66 sits in deck-local (0, 4, 0). That blocks docking, and the message names that
        // position.
        WhaleDeckTest.LEVEL.setBlock(new BlockPos(25, 66, -20), Blocks.STONE.defaultBlockState(), 3);
        blocked.setAnchorDown(true);
        WhaleDeckTest.HOST.tick(31);
        assertEquals("There isn't room to set the lower deck down here (blocked at 25 66 -20). Machines stay off.", bar());
        assertEquals("moving", blocked.getPersistentData().getCompound(WhaleDeckManager.KEY).getString("mode"));
    }
}
