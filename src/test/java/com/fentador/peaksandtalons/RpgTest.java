/*
 * Exercises the RPG layer on one server host, started once for the class without a client. Each
 * test calls join to get a new player on a stone block of its own. It then drives the code through
 * chat commands (run), through ledger edits followed by RpgService.reconcile, through the
 * AbilityAPI, or through host ticks. Results are read back from chat, from the ledger kept in
 * RpgSavedData, and from the call and grant lists of the skills and ability mods. HOST, LEVEL and
 * the player counter are static and shared across tests. For that reason, tests that read global
 * lists note each list's size first and compare only the entries added after it.
 */
package com.fentador.peaksandtalons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentador.peaksandtalons.entity.EagleEntity;
import com.fentador.peaksandtalons.registry.ModEntities;
import com.fentador.peaksandtalons.registry.ModItems;
import com.fentador.peaksandtalons.rpg.RpgAbilities;
import com.fentador.peaksandtalons.rpg.RpgConfig;
import com.fentador.peaksandtalons.rpg.RpgLedger;
import com.fentador.peaksandtalons.rpg.RpgSavedData;
import com.fentador.peaksandtalons.rpg.RpgService;
import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.host.Host;
import net.neoforged.fml.loading.FMLPaths;
import net.puffish.skillsmod.api.Category;
import net.puffish.skillsmod.api.SkillsAPI;
import net.silvertide.player_abilities.api.AbilityAPI;
import net.silvertide.player_abilities.config.AbilityConfigs;

import org.junit.jupiter.api.Test;

/** RPG-1..9 with player_abilities, puffish_skills and skill_tree_rpgs present. */
class RpgTest {
    /**
     * The second argument is false here, while ToolsTest, which drives client screens and
     * tooltips, passes true.
     */
    static final Host HOST = Host.start(new HashSet<>(Host.STAND_IN_MODS), false);
    static final ServerLevel LEVEL = HOST.server.overworld();
    /**
     * Counts the players made so far; it names each new player and spaces them apart along x.
     */
    static int players;

    /** A new player high in the air, so each job starts from a clean ledger. */
    static ServerPlayer join() {
        // Pre-increment, so the first player is Rpg1; the UUID comes from the name's bytes, so a
        // given name always gets the same UUID.
        String name = "Rpg" + ++players;
        HOST.server.getPlayerList().placeNewPlayer(new ServerPlayer(HOST.server, LEVEL,
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name), ClientInformation.createDefault()));
        // Reads the player back by name from the player list and uses that instance from here on.
        ServerPlayer p = HOST.server.getPlayerList().getPlayerByName(name);
        // x is players * 16 + 0.5, so the third player stands at x 48.5, 16 blocks from the last
        // one, which keeps one test's zombies and blocks out of another's reach; yaw -90 faces +x,
        // the direction the dash test expects.
        p.moveTo(players * 16 + 0.5, 200, 0.5, -90, 0);
        // A stone block under the feet keeps the player from falling from y 200; flag 3 sends the
        // change to clients and notifies neighbours.
        LEVEL.setBlock(p.blockPosition().below(), Blocks.STONE.defaultBlockState(), 3);
        return p;
    }

    /**
     * Returns the dispatcher's result; the tests read 1 as success and 0 as refusal.
     */
    static int run(ServerPlayer p, String command) throws Exception {
        return HOST.server.getCommands().getDispatcher().execute(command, p.createCommandSourceStack());
    }

    /**
     * Throws if the player has received no chat yet.
     */
    static String last(ServerPlayer p) { return p.chatMessages.getLast().getString(); }

    /**
     * Looks the ledger up in saved data on every call, so fields set through the returned object
     * are the ones that reconcile and the commands later read.
     */
    static RpgLedger ledger(ServerPlayer p) { return RpgSavedData.get(p).ledger(p.getUUID()); }

    /**
     * orElseThrow fails the test at once if the paths category was never registered.
     */
    static Category paths() { return SkillsAPI.getCategory(RpgService.CATEGORY).orElseThrow(); }

    static Zombie zombie(ServerPlayer p, double dx) {
        Zombie z = EntityType.ZOMBIE.create(LEVEL);
        z.moveTo(p.getX() + dx, p.getY(), p.getZ());
        LEVEL.addFreshEntity(z);
        return z;
    }

    /**
     * Awards the get_stone criterion of story/mine_stone, then ticks 20 so the milestone handling
     * runs; milestonesBecomePoints shows that this yields 2 skill points and 3 ability points.
     */
    static void earnStone(ServerPlayer p) {
        p.getAdvancements().award(HOST.server.getAdvancements().get(ResourceLocation.parse("minecraft:story/mine_stone")), "get_stone");
        HOST.tick(20);
    }

    @Test
    void milestonesBecomePoints() {
        ServerPlayer p = join();
        earnStone(p);
        assertTrue(p.chatMessages.stream().anyMatch(m -> m.getString().equals("Milestone: stone | +2 Skill Points, +3 Ability Points. /patrpg")));
        assertEquals(2, ledger(p).skillPoints);
        assertEquals(3, ledger(p).abilityPoints);
        // Only holding the Heart of Orduk, with no advancement, is enough to record the second
        // milestone after 20 ticks.
        p.getInventory().add(new ItemStack(ModItems.HEART_OF_ORDUK.get()));
        HOST.tick(20);
        assertEquals(Set.of("stone", "heart"), ledger(p).milestones);
    }

    @Test
    void reconcileSetsPointsAndGrantsOnce() {
        ServerPlayer p = join();
        ledger(p).skillPoints = 4;
        ledger(p).purchases.put("dash", 2);
        // Both lists are shared by every test, so their sizes are taken now and only the entries
        // added afterwards are compared.
        int calls = paths().calls.size(), grants = AbilityAPI.GRANTS.size();
        RpgService.reconcile(p);
        // A second reconcile with an unchanged ledger must add nothing, because the assertions
        // below expect exactly one setPoints and one grant.
        RpgService.reconcile(p);
        assertEquals(List.of("setPoints " + p.getUUID() + " peaksandtalons:earned_purchases 4"), paths().calls.subList(calls, paths().calls.size()));
        assertEquals(List.of("grant " + p.getUUID() + " peaksandtalons:earned_purchases peaksandtalons:dash 2"), AbilityAPI.GRANTS.subList(grants, AbilityAPI.GRANTS.size()));
    }

    @Test
    void shopBuysAndRefuses() throws Exception {
        ServerPlayer p = join();
        earnStone(p);
        run(p, "patrpg shop");
        assertTrue(p.chatMessages.stream().anyMatch(m -> m.getString().equals("Berserk | 0/2 | 3 AP [Buy permanently]")));
        // The 3 AP from the stone milestone pay the 3 AP price of dash, leaving 0, which is why
        // the later buy of fly is refused.
        assertEquals(1, run(p, "patrpg buy dash"));
        assertEquals("Purchased. Select with the native Ability Wheel.", last(p));
        assertEquals(0, ledger(p).abilityPoints);
        assertEquals(Map.of("dash", 1), ledger(p).purchases);
        run(p, "patrpg milestones");
        assertEquals("Earned once per UUID: [stone]", last(p));
        assertEquals(0, run(p, "patrpg buy fly"));
        assertTrue(last(p).startsWith("Purchase refused: "));

        // GAPS 4.3: an owned but disabled action shows DISABLED, not MAX.
        AbilityConfigs.MAX_LEVEL.put(RpgAbilities.get("dash").getId(), 0);
        run(p, "patrpg shop");
        // Cleared straight after the shop command, so the zero max level does not leak into other
        // tests through the shared static map.
        AbilityConfigs.MAX_LEVEL.clear();
        assertTrue(p.chatMessages.stream().anyMatch(m -> m.getString().equals("Dash | 1/2 | 2 AP  [DISABLED]")));
    }

    @Test
    void respecResetsSkillsThenWaits() throws Exception {
        ServerPlayer p = join();
        earnStone(p);
        // Unlocking fire spends one of the 2 skill points from the stone milestone, leaving 1, and
        // adds the pat_fire tag.
        assertEquals(1, HOST.server.getCommands().getDispatcher().execute("puffish_skills skills unlock " + p.getName().getString()
                + " peaksandtalons:paths fire", HOST.server.createCommandSourceStack()));
        assertTrue(p.getTags().contains("pat_fire"));
        assertEquals(1, paths().getPointsLeft(p));
        // Fixing the game time at 1000 makes the cooldown end predictable: 1000 + 60 seconds * 20
        // ticks = 2200.
        LEVEL.getLevelData().setGameTime(1000);
        assertEquals(1, run(p, "patrpg respec"));
        assertEquals("Passives reset; Ability purchases unchanged.", last(p));
        assertFalse(p.getTags().contains("pat_fire"));
        assertEquals(2200, RpgSavedData.get(p).respecAfter(p.getUUID()));
        assertEquals(0, run(p, "patrpg respec"));
        assertEquals("Respec unavailable or on cooldown.", last(p));
    }

    @Test
    void theEightActions() {
        ServerPlayer p = join();
        // Rank-1 cooldowns in ACTIONS order; at rank 2 dash falls from 140 to 105 ticks.
        assertEquals(List.of(140, 80, 400, 300, 500, 500, 600, 800), RpgLedger.ACTIONS.stream().map(a -> RpgAbilities.get(a).getCooldownTicks(1)).toList());
        assertEquals(105, RpgAbilities.get("dash").getCooldownTicks(2));
        ledger(p).purchases.putAll(Map.of("dash", 1, "frost_wave", 1, "berserk", 1));
        // Reconcile hands the purchases to the ability mod, which is what lets cycle and
        // useSelected find them.
        RpgService.reconcile(p);

        AbilityAPI.cycle(p); // dash, the first owned
        assertTrue(AbilityAPI.useSelected(p));
        Vec3 v = p.getDeltaMovement();
        // With yaw -90 the dash pushes along +x by 0.85, with no sideways drift and at most 0.15
        // upward.
        assertTrue(Math.abs(v.x - 0.85) < 1e-9 && Math.abs(v.z) < 1e-9 && v.y <= 0.15, v.toString());
        assertEquals(140, AbilityAPI.getCooldownRemaining(p, RpgAbilities.get("dash")));
        // Refused because the 140-tick cooldown started by the first use is still running.
        assertFalse(AbilityAPI.useSelected(p));

        Zombie z = zombie(p, 3);
        AbilityAPI.cycle(p);
        // The second owned action, used with a zombie 3 blocks away, slows it for 60 ticks.
        assertTrue(AbilityAPI.useSelected(p));
        assertEquals(60, z.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getDuration());

        AbilityAPI.cycle(p);
        assertTrue(AbilityAPI.useSelected(p));
        var berserk = ResourceLocation.parse("peaksandtalons:berserk");
        assertEquals(0.2, p.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(berserk).amount(), 1e-9);
        // After 120 ticks the +0.2 attack damage modifier must be gone.
        HOST.tick(120);
        assertNull(p.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(berserk));

        // While the player rides the zombie, dash reports that it cannot be used.
        p.startRiding(z);
        assertFalse(RpgAbilities.get("dash").canUse(p, 1));
    }

    @Test
    void combatHooks() {
        ServerPlayer p = join();
        ledger(p).purchases.put("berserk", 1);
        RpgService.reconcile(p);
        AbilityAPI.use(p, RpgAbilities.get("berserk"));
        Zombie z = zombie(p, 1);
        // With berserk active, a 10-damage hit leaves 20 - 11.5 = 8.5 health, so the hit lands as
        // 11.5.
        p.hurt(p.damageSources().mobAttack(z), 10);
        assertEquals(20 - 11.5F, p.getHealth(), 1e-4);

        p.addTag("pat_fire");
        z.igniteForSeconds(5);
        float before = z.getHealth();
        z.hurt(p.damageSources().playerAttack(p), 10);
        // With pat_fire, a 10-damage hit on a burning zombie removes 11.
        assertEquals(11, before - z.getHealth(), 1e-4);
        EagleEntity pet = ModEntities.EAGLE.get().create(LEVEL);
        pet.tame(p);
        pet.igniteForSeconds(5);
        before = pet.getHealth();
        pet.hurt(p.damageSources().playerAttack(p), 5);
        // A burning eagle tamed by the same player takes only the plain 5, so the fire bonus skips
        // the player's own pet.
        assertEquals(5, before - pet.getHealth(), 1e-4);

        p.addTag("pat_thorns");
        Zombie attacker = zombie(p, 2);
        // Cleared before each hit so the damage is not absorbed by the invulnerability window left
        // by the earlier hit.
        p.invulnerableTime = 0;
        p.hurt(p.damageSources().mobAttack(attacker), 1);
        assertEquals(attacker.getMaxHealth() - 1, attacker.getHealth(), 1e-4);
        p.invulnerableTime = 0;
        p.hurt(p.damageSources().mobAttack(attacker), 1);
        // The second hit leaves the attacker at max - 1, so thorns struck back for 1 only on the
        // first hit.
        assertEquals(attacker.getMaxHealth() - 1, attacker.getHealth(), 1e-4);
    }

    @Test
    void passiveTicks() {
        ServerPlayer p = join();
        var sure = ResourceLocation.parse("peaksandtalons:sure_footing");
        p.addTag("pat_movement");
        HOST.tick(20);
        // 20 ticks after pat_movement is added, a 0.2 step-height modifier is present; removing
        // the tag takes it off within another 20 ticks.
        assertEquals(0.2, p.getAttribute(Attributes.STEP_HEIGHT).getModifier(sure).amount(), 1e-9);
        p.removeTag("pat_movement");
        HOST.tick(20);
        assertNull(p.getAttribute(Attributes.STEP_HEIGHT).getModifier(sure));

        p.addTag("pat_exploration");
        p.addTag("pat_crafting");
        // The test sets a block four above the head, a crafting table two blocks east and a torch
        // in the main hand before it expects night vision and haste.
        LEVEL.setBlock(p.blockPosition().above(4), Blocks.STONE.defaultBlockState(), 3);
        LEVEL.setBlock(p.blockPosition().offset(2, 0, 0), Blocks.CRAFTING_TABLE.defaultBlockState(), 3);
        p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(Items.TORCH));
        HOST.tick(20);
        assertTrue(p.hasEffect(MobEffects.NIGHT_VISION));
        assertTrue(p.hasEffect(MobEffects.DIG_SPEED));
    }

    @Test
    void savedDataAndConfig() throws Exception {
        ServerPlayer p = join();
        ledger(p).purchases.put("dash", 2);
        CompoundTag saved = RpgSavedData.get(p).save(new CompoundTag(), HOST.server.registryAccess());
        // 10 is the NBT type id of compound tags; players are compared as sets, so their order
        // does not matter in the round trip.
        assertEquals(1, saved.getInt("version"));
        assertEquals(new HashSet<>(saved.getList("players", 10)), new HashSet<>(RpgSavedData.load(saved, HOST.server.registryAccess())
                .save(new CompoundTag(), HOST.server.registryAccess()).getList("players", 10)));
        // Expected defaults, in order: cost, upgrade, cap, signature cap, skill award, ability
        // award and respec seconds.
        assertEquals(List.of(3, 2, 5, 2, 2, 3, 60), List.of(RpgConfig.COST.get(), RpgConfig.UPGRADE.get(), RpgConfig.CAP.get(),
                RpgConfig.SIGNATURE_CAP.get(), RpgConfig.SKILL_AWARD.get(), RpgConfig.ABILITY_AWARD.get(), RpgConfig.RESPEC_SECONDS.get()));
        assertTrue(Files.exists(FMLPaths.GAMEDIR.get().resolve("serverconfig/peaksandtalons-rpg-server.toml")));

        // t is the compound inside saved itself, so the edits below change what the next load
        // reads.
        CompoundTag t = saved.getList("players", 10).getCompound(0);
        t.putInt("ap", -4);
        CompoundTag ranks = new CompoundTag();
        ranks.putInt("dash", 7);
        t.put("purchases", ranks);
        RpgLedger l = RpgSavedData.load(saved, HOST.server.registryAccess()).ledger(t.getUUID("id"));
        // An ability point count of -4 loads as 0, and a dash rank of 7 loads back as 2.
        assertEquals(0, l.abilityPoints);
        assertEquals(2, l.purchases.get("dash"));
    }

    @Test
    void classPackOfferedWithSkillTreeRpgs() {
        // The class pack must be found under its exact location, be always active and carry a
        // pack.
        assertTrue(HOST.packEvents.stream().flatMap(e -> e.packFinders.stream()).anyMatch(f ->
                f.packLocation().toString().equals("peaksandtalons:resourcepacks/class_integration") && f.alwaysActive() && f.pack() != null));
    }
}
