/*
 * Runs the whale deck on the server, and its client echo, from the whale's own ticks and a few
 * world events. A whale with full armor in water gets a deck entity, and its persistent compound
 * under KEY records a mode of "moving" or "docked" plus the keys each mode needs. While moving, a
 * dropped anchor snaps and holds the whale for some settle ticks, checks that the lower deck has
 * room, registers a dock and disassembles the deck into the world. While docked, a lifted anchor
 * captures those blocks back into a new deck entity. The in-memory DOCKS map is shared with the
 * placement, mount, death and shutdown handlers.
 */
package com.fentador.peaksandtalons.compat.whaledeck;

import com.fruityspikes.whaleborne.server.entities.HullbackEntity;
import com.simibubi.create.content.contraptions.StructureTransform;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * The whole-whale logic: gives armored whales their two-floor deck, docks the
 * lower deck into the world when the anchor drops and stows it again when the
 * anchor lifts, keeps the swim-speed bonus in step with the water wheels, and
 * restricts where water wheels may be placed near a docked deck.
 */
public final class WhaleDeckManager {
    /**
     * Compound key in the whale's persistent data; it holds mode, deck, settle, layout, pivot,
     * quarters, yaw and holdX/holdY/holdZ.
     */
    static final String KEY = "pat_whaledeck";
    /**
     * One fixed id lets refreshSpeed and removeSpeed find and replace the same single swim-speed
     * modifier.
     */
    static final ResourceLocation SPEED_ID = WhaleDeck.id("whale_paddle_wheels");

    /** docked decks by dimension, shared with WhaleDeckWheels */
    static final Map<ResourceKey<Level>, Map<UUID, WhaleDeckWheels.Dock>> DOCKS = WhaleDeckWheels.DOCKS;

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        // Ticks for every entity arrive here, so anything that isn't a hullback, or any tick while
        // the feature is off, leaves at once.
        if (!(event.getEntity() instanceof HullbackEntity whale) || !DeckGeometry.ENABLED) return;
        Level level = whale.level();
        // Clients only re-apply the raised layout; all deck state changes happen on the server.
        if (level.isClientSide) {
            // keep applying the raised layout for whales flagged on this client
            if (WhaleDeckLayouts.RAISED_CLIENT.contains(whale.getId())) WhaleDeckLayouts.ensureRaised(whale);
            return;
        }
        // Dead whales are skipped; onDeath handles their deck and dock.
        if (!whale.isAlive()) return;
        ServerLevel server = (ServerLevel) level;
        // getCompound gives an empty compound when the key is absent, so an undecked whale reads
        // mode as "".
        CompoundTag data = whale.getPersistentData().getCompound(KEY);
        String mode = data.getString("mode");

        // An empty mode means no deck yet; the 0.999 threshold stands for "fully armored" without
        // needing an exact float 1.
        if (mode.isEmpty()) {
            // no deck yet: wait until the armor is fully on and the whale is in water
            if (whale.getArmorProgress() < 0.999f) return;
            if (!whale.isHullbackInWater()) return;
            createDeck(server, whale, data);
            return;
        }

        // Called every tick, but ensureRaised returns early once the part-manager already holds
        // the raised layout.
        WhaleDeckLayouts.ensureRaised(whale);
        // periodically re-send the raised flag to tracking clients
        if (whale.tickCount % 100 == 0) WhaleDeckNet.sendRaised(whale, true);

        // Any mode other than these two does nothing.
        if (mode.equals("moving")) tickMoving(server, whale, data);
        else if (mode.equals("docked")) tickDocked(server, whale, data);
    }

    static void save(HullbackEntity whale, CompoundTag data) {
        // Writes go back through put because the compound read with getCompound may be a fresh one
        // not attached to the entity.
        whale.getPersistentData().put(KEY, data);
    }

    // ---- creating the deck ----

    static void createDeck(ServerLevel level, HullbackEntity whale, CompoundTag data) {
        // Deck planks default to spruce and switch to the armor's block when the armor is a block
        // item.
        Block planks = Blocks.SPRUCE_PLANKS;
        ItemStack armor = whale.getArmor();
        if (!armor.isEmpty() && armor.getItem() instanceof BlockItem bi) planks = bi.getBlock();
        Block posts = postsFor(planks);
        Vec3 p = whale.position();
        // containing floors each coordinate, so the pivot is the block holding the point FLOOR_Y
        // above the whale.
        BlockPos pivot = BlockPos.containing(p.x, p.y + DeckGeometry.FLOOR_Y, p.z);

        WhaleDeckContraption deck = WhaleDeckContraption.createDefault(pivot, planks, posts);
        WhaleDeckEntity entity = WhaleDeckEntity.create(level, deck, whale);
        // The entity is placed on the whale before it is added to the level.
        entity.follow(whale);
        level.addFreshEntity(entity);

        // From the next tick the whale goes to tickMoving; the stored UUID lets findDeck take its
        // fast path.
        data.putString("mode", "moving");
        data.putUUID("deck", entity.getUUID());
        save(whale, data);
        WhaleDeckLayouts.ensureRaised(whale);
        WhaleDeckNet.sendRaised(whale, true);
        WhaleDeck.LOG.info("Whale {} got its two-floor deck", whale.getUUID());
    }

    /** the log or stem matching the top planks: mangrove_planks -> mangrove_log, etc */
    static Block postsFor(Block planks) {
        // Example: mangrove_planks gives wood "mangrove", then mangrove_log is tried, then
        // mangrove_stem. An unknown id comes back from the block registry as air, which the check
        // below relies on. A block without the "_planks" suffix, or with neither match, gets
        // spruce logs.
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(planks);
        String path = key.getPath();
        if (path.endsWith("_planks")) {
            String wood = path.substring(0, path.length() - "_planks".length());
            for (String suffix : new String[] {"_log", "_stem"}) {
                Block b = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath(key.getNamespace(), wood + suffix));
                if (b != Blocks.AIR) return b;
            }
        }
        return Blocks.SPRUCE_LOG;
    }

    // ---- anchor down / up ----

    /** find this whale's deck entity (remembered UUID first, then a search). */
    static WhaleDeckEntity findDeck(ServerLevel level, HullbackEntity whale, CompoundTag data) {
        // Fast path: the remembered UUID still names a live deck entity in this level.
        if (data.hasUUID("deck") && level.getEntity(data.getUUID("deck")) instanceof WhaleDeckEntity deck && deck.isAlive()) {
            return deck;
        }
        // Fallback search within 48 blocks of the whale; on a match the UUID is stored again so
        // later ticks use the fast path. Null means no deck is in range, and callers then skip the
        // tick.
        for (WhaleDeckEntity deck : level.getEntitiesOfClass(WhaleDeckEntity.class, whale.getBoundingBox().inflate(48))) {
            if (whale.getUUID().equals(deck.whaleUuid())) {
                data.putUUID("deck", deck.getUUID());
                save(whale, data);
                return deck;
            }
        }
        return null;
    }

    static void tickMoving(ServerLevel level, HullbackEntity whale, CompoundTag data) {
        WhaleDeckEntity deck = findDeck(level, whale, data);
        if (deck == null || deck.getContraption() == null) return;
        // The speed bonus is re-checked once every 20 ticks while moving.
        if (whale.tickCount % 20 == 0) refreshSpeed(deck);

        if (!whale.hasAnchorDown()) {
            // Lifting the anchor restarts the settle count; it is saved only when it wasn't
            // already zero.
            if (data.getInt("settle") != 0) { data.putInt("settle", 0); save(whale, data); }
            return;
        }

        // anchor down: hold the whale snapped to the block/quarter grid for a
        // number of settle ticks before docking the lower deck
        int settle = data.getInt("settle") + 1;
        // The yaw is snapped to a whole number of quarter turns, times 90 degrees.
        float snappedYaw = DeckGeometry.quarters(whale.getYRot()) * 90f;
        Vec3 p = whale.position();
        // x and z go to block centres (12.7 becomes 12.5), and y is chosen so the deck floor lands
        // on a whole block height.
        double floorY = Math.round(p.y + DeckGeometry.FLOOR_Y);
        hold(whale, Math.floor(p.x) + 0.5, floorY - DeckGeometry.FLOOR_Y, Math.floor(p.z) + 0.5, snappedYaw);
        // The settle count is kept in NBT, so it survives a reload; docking waits until it reaches
        // DOCK_SETTLE_TICKS.
        if (settle < DeckGeometry.DOCK_SETTLE_TICKS) {
            data.putInt("settle", settle);
            save(whale, data);
            return;
        }

        // Re-positioning the deck on the held whale makes dockTransform reflect the snapped pose.
        deck.follow(whale);
        // room to set the lower deck down? kelp in the way doesn't count
        StructureTransform transform = deck.dockTransform();
        // Every contraption block is mapped into the world; the first solid obstacle ends this
        // tick, and docking is retried next tick with settle one higher.
        for (Map.Entry<BlockPos, StructureTemplate.StructureBlockInfo> e : deck.getContraption().getBlocks().entrySet()) {
            BlockPos world = transform.apply(e.getKey());
            BlockState there = level.getBlockState(world);
            if (there.isAir() || there.canBeReplaced() || there.is(Blocks.KELP) || there.is(Blocks.KELP_PLANT)) continue;
            // The blocked message is throttled: first when settle equals DOCK_SETTLE_TICKS, then
            // every 100 ticks after that while still blocked.
            if (settle % 100 == DeckGeometry.DOCK_SETTLE_TICKS % 100) {
                tellNearby(level, whale, "There isn't room to set the lower deck down here (blocked at "
                    + world.getX() + " " + world.getY() + " " + world.getZ() + "). Machines stay off.");
            }
            data.putInt("settle", settle);
            save(whale, data);
            return;
        }

        // The pivot comes from the transform's offset, and quarters is recomputed from the snapped
        // yaw.
        BlockPos pivot = transform.offset;
        int quarters = DeckGeometry.quarters(snappedYaw);
        // Registering the dock lets onPlace, onUseMount and WhaleDeckWheels find it.
        registerDock(level, whale.getUUID(), new WhaleDeckWheels.Dock(pivot, quarters));
        // The swim bonus is dropped while docked; tickDocked restores it through refreshSpeed when
        // the anchor lifts.
        removeSpeed(whale);
        // stop the wheel spin before the deck is disassembled into the world
        deck.deck().setWheelSpin(0f);
        // The layout version is stored because the contraption object is discarded, and tickDocked
        // needs it again before upgradeLayout.
        data.putInt("layout", deck.deck().layoutVersion);
        deck.disassemble();

        data.putString("mode", "docked");
        data.put("pivot", NbtUtils.writeBlockPos(pivot));
        data.putInt("quarters", quarters);
        data.putFloat("yaw", snappedYaw);
        // This is the position hold just set, so docked ticks pin the whale to the same snapped
        // spot.
        data.putDouble("holdX", whale.getX());
        data.putDouble("holdY", whale.getY());
        data.putDouble("holdZ", whale.getZ());
        // The deck entity is gone once disassembled, so its UUID is dropped.
        data.remove("deck");
        data.putInt("settle", 0);
        save(whale, data);
        tellNearby(level, whale, "Anchor down: the lower deck is set. Create machines and water wheels are running.");
    }

    static void tickDocked(ServerLevel level, HullbackEntity whale, CompoundTag data) {
        // Without a pivot there is nothing to capture, so the whale falls back to moving and
        // findDeck searches for an entity.
        BlockPos pivot = NbtUtils.readBlockPos(data, "pivot").orElse(null);
        if (pivot == null) {
            data.putString("mode", "moving");
            save(whale, data);
            return;
        }
        int quarters = data.getInt("quarters");
        // Registering again every tick rebuilds DOCKS from NBT after a reload or server restart,
        // because the map itself is in memory only.
        registerDock(level, whale.getUUID(), new WhaleDeckWheels.Dock(pivot, quarters));

        // While the anchor stays down, the whale is pinned to the saved spot and yaw.
        if (whale.hasAnchorDown()) {
            hold(whale, data.getDouble("holdX"), data.getDouble("holdY"), data.getDouble("holdZ"),
                data.getFloat("yaw"));
            return;
        }

        // anchor up: move wheels off the legacy mount slots, capture the docked
        // blocks back into a moving deck entity and drop the dock
        moveLegacyWorldMounts(level, pivot, quarters);
        // Order matters: blocks are captured, then removed from the world, then mounts are filled
        // in, and layoutVersion is set before upgradeLayout reads it.
        WhaleDeckContraption deck = new WhaleDeckContraption();
        deck.captureFromWorld(level, pivot, quarters);
        deck.removeBlocksFromWorld(level, BlockPos.ZERO);
        deck.addMissingMounts();
        deck.layoutVersion = data.getInt("layout");
        deck.upgradeLayout();
        // Wheels spin again while moving, the reverse of setting the spin to 0 before docking.
        deck.setWheelSpin(DeckGeometry.WHEEL_SPIN_RPM);
        deck.startMoving(level);
        WhaleDeckEntity entity = WhaleDeckEntity.create(level, deck, whale);
        level.addFreshEntity(entity);
        // The dock is dropped only after the new entity is in the level.
        unregisterDock(level, whale.getUUID());

        data.putString("mode", "moving");
        data.putUUID("deck", entity.getUUID());
        data.remove("pivot");
        save(whale, data);
        // Re-applies the bonus that was removed at docking.
        refreshSpeed(entity);
        tellNearby(level, whale, "Anchor up: the lower deck is stowed. Machines stop until you drop anchor again.");
    }

    /** clears mounts on the legacy wheel slots and moves small wheels from there to the current slots */
    static void moveLegacyWorldMounts(ServerLevel level, BlockPos pivot, int quarters) {
        // Legacy slot i is paired with current slot i, so both lists are read by the same index.
        List<BlockPos> legacy = DeckGeometry.legacyWheelSlots();
        List<BlockPos> slots = DeckGeometry.wheelSlots();
        for (int i = 0; i < legacy.size(); i++) {
            BlockPos oldPos = pivot.offset(DeckGeometry.rotate(legacy.get(i), quarters));
            BlockState old = level.getBlockState(oldPos);
            // A bare mount on a legacy slot is just cleared.
            if (old.is(WhaleDeck.WHEEL_MOUNT)) {
                level.setBlock(oldPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                continue;
            }
            if (!WhaleDeckRules.isSmallWaterWheel(old)) continue;
            BlockPos newPos = pivot.offset(DeckGeometry.rotate(slots.get(i), quarters));
            BlockState there = level.getBlockState(newPos);
            // When the target isn't replaceable and isn't a mount, the wheel stays on its legacy
            // slot.
            if (!there.canBeReplaced() && !there.is(WhaleDeck.WHEEL_MOUNT)) continue;
            // carry the block entity data over, minus its kinetic network state
            BlockEntity be = level.getBlockEntity(oldPos);
            CompoundTag saved = be == null ? null
                : be.saveCustomOnly(level.registryAccess());
            level.setBlock(oldPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            level.setBlock(newPos, old, Block.UPDATE_ALL);
            BlockEntity moved = level.getBlockEntity(newPos);
            if (saved != null && moved != null) {
                saved.remove("Speed");
                saved.remove("Source");
                saved.remove("Network");
                moved.loadCustomOnly(saved, level.registryAccess());
                moved.setChanged();
            }
        }
    }

    /** pin the whale in place: no momentum, given position and yaw */
    static void hold(HullbackEntity whale, double x, double y, double z, float yaw) {
        whale.setDeltaMovement(Vec3.ZERO);
        // The whale is moved only when more than 0.05 blocks away (0.0025 is 0.05 squared), so
        // small drift doesn't cause a teleport every tick.
        if (whale.distanceToSqr(x, y, z) > 0.0025) whale.setPos(x, y, z);
        // The previous-tick rotation fields are set too, so there is no turning between the old
        // and new yaw.
        whale.setYRot(yaw);
        whale.yRotO = yaw;
        whale.yBodyRot = yaw;
        whale.yBodyRotO = yaw;
        whale.yHeadRot = yaw;
        whale.yHeadRotO = yaw;
    }

    static void tellNearby(ServerLevel level, Entity whale, String msg) {
        // Players within 24 blocks of the whale's box get the message; passing true shows it on
        // the action bar, not in chat.
        for (Player p : level.getEntitiesOfClass(Player.class, whale.getBoundingBox().inflate(24))) {
            p.displayClientMessage(Component.literal(msg).withStyle(ChatFormatting.AQUA), true);
        }
    }

    // ---- speed bonus ----

    /** keep the whale's swim-speed modifier in step with how many water wheels the deck carries */
    public static void refreshSpeed(WhaleDeckEntity deck) {
        // Nothing happens if the whale isn't found or the deck has no contraption.
        HullbackEntity whale = deck.findWhale();
        if (whale == null || deck.getContraption() == null) return;
        int wheels = deck.deck().countWaterWheels();
        AttributeInstance swim = whale.getAttribute(HullbackEntity.getSwimSpeed());
        if (swim == null) return;
        AttributeModifier current = swim.getModifier(SPEED_ID);
        // ADD_MULTIPLIED_BASE adds want times the base speed; for example, 4 wheels at 0.05 per
        // wheel add 20% of base.
        double want = wheels * DeckGeometry.SPEED_PER_WHEEL;
        // When the amount is unchanged within 1e-6, the modifier is left as it is; with zero
        // wheels and no modifier, removal does nothing and nothing is added.
        if (current != null && Math.abs(current.amount() - want) < 1e-6) return;
        swim.removeModifier(SPEED_ID);
        if (wheels > 0) {
            // Transient modifiers aren't saved with the whale; the periodic refresh while moving
            // adds it back.
            swim.addTransientModifier(new AttributeModifier(SPEED_ID, want,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
    }

    static void removeSpeed(HullbackEntity whale) {
        AttributeInstance swim = whale.getAttribute(HullbackEntity.getSwimSpeed());
        if (swim != null) swim.removeModifier(SPEED_ID);
    }

    static void registerDock(ServerLevel level, UUID whale, WhaleDeckWheels.Dock dock) {
        // Each dimension's map is created on first use; one dock per whale UUID, and a later put
        // replaces it.
        DOCKS.computeIfAbsent(level.dimension(), k -> new HashMap<>()).put(whale, dock);
    }

    static void unregisterDock(ServerLevel level, UUID whale) {
        Map<UUID, WhaleDeckWheels.Dock> m = DOCKS.get(level.dimension());
        if (m != null) m.remove(whale);
    }

    // ---- water wheel placement near docked decks ----

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Block placed = event.getPlacedBlock().getBlock();

        // only water wheels are restricted near a dock
        if (!WhaleDeckRules.isAnyWaterWheel(placed)) return;
        Map<UUID, WhaleDeckWheels.Dock> m = DOCKS.get(level.dimension());
        if (m == null) return;
        BlockPos pos = event.getPos();
        for (WhaleDeckWheels.Dock d : m.values()) {
            // The position is moved into the deck's canonical frame: made relative to the pivot
            // and rotated back by the dock's quarters.
            BlockPos canonical = DeckGeometry.unrotate(pos.subtract(d.pivot()), d.quarters());
            // The area is the deck box widened by 3 blocks sideways and at both ends, from 3 below
            // the pivot to 2 above height H.
            boolean near = Math.abs(canonical.getX()) <= DeckGeometry.HW + 3
                && canonical.getY() >= -3 && canonical.getY() <= DeckGeometry.H + 2
                && canonical.getZ() >= DeckGeometry.Z0 - 3 && canonical.getZ() <= DeckGeometry.Z1 + 3;
            if (!near) continue;
            // small wheels may only land exactly on a wheel slot
            if (WhaleDeckRules.isSmallWaterWheel(placed) && DeckGeometry.isWheelSlot(canonical)) return;
            event.setCanceled(true);
            if (event.getEntity() instanceof ServerPlayer sp) {
                WhaleDeckBuilding.tell(sp, "Water wheels only go on the four wheel mounts on the sides of the lower deck.");
            }
            return;
        }
    }

    /** right-click a wheel mount with a small water wheel to bolt it in */
    @SubscribeEvent
    public static void onUseMount(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = event.getPos();
        // Only right-clicks on a wheel mount while holding a small water wheel block item get past
        // these checks.
        if (!level.getBlockState(pos).is(WhaleDeck.WHEEL_MOUNT)) return;
        ItemStack stack = event.getItemStack();
        if (!(stack.getItem() instanceof BlockItem bi) || !WhaleDeckRules.isSmallWaterWheel(bi.getBlock())) return;
        Map<UUID, WhaleDeckWheels.Dock> m = DOCKS.get(level.dimension());
        if (m == null) return;
        for (WhaleDeckWheels.Dock d : m.values()) {
            BlockPos canonical = DeckGeometry.unrotate(pos.subtract(d.pivot()), d.quarters());
            // The mount must sit on a wheel slot of some registered dock.
            if (!DeckGeometry.isWheelSlot(canonical)) continue;
            // face the wheel outward from the deck
            BlockPos out = DeckGeometry.rotate(new BlockPos(Integer.signum(canonical.getX()), 0, 0), d.quarters());
            BlockState wheel = bi.getBlock().defaultBlockState();
            if (wheel.hasProperty(DirectionalKineticBlock.FACING)) {
                wheel = wheel.setValue(DirectionalKineticBlock.FACING,
                    Direction.getNearest(out.getX(), 0f, out.getZ()));
            }
            level.setBlock(pos, wheel, Block.UPDATE_ALL);
            // Players in creative keep their stack.
            if (!event.getEntity().getAbilities().instabuild) stack.shrink(1);
            // Cancelling with SUCCESS stops the normal block use and item placement from also
            // running.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof HullbackEntity whale) || !(whale.level() instanceof ServerLevel level)) return;
        CompoundTag data = whale.getPersistentData().getCompound(KEY);
        // Only a moving deck exists as an entity; a docked deck is already blocks in the world, so
        // only its dock entry is dropped.
        if ("moving".equals(data.getString("mode"))) {
            WhaleDeckEntity deck = findDeck(level, whale, data);
            // stop the wheels before the deck is disassembled into the world
            if (deck != null) { deck.deck().setWheelSpin(0f); deck.disassemble(); }
        }
        unregisterDock(level, whale.getUUID());
    }

    /** push the raised flag to players who start tracking an already-decked whale */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Whales with any deck mode have the raised flag pushed to each new tracking player.
        if (event.getTarget() instanceof HullbackEntity whale
            && event.getEntity() instanceof ServerPlayer sp
            && !whale.getPersistentData().getCompound(KEY).getString("mode").isEmpty()) {
            WhaleDeckNet.sendRaisedTo(sp, whale, true);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clearing the map keeps docks from one world out of a later server in the same process;
        // tickDocked re-registers them from NBT.
        DOCKS.clear();
    }

    private WhaleDeckManager() {
    }
}
