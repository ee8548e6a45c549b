/*
 * Checks the mod's client-side content against one host whose client is loaded: each entity type
 * has a renderer, the Orduk model's pose during the airborne part of a smash, and the eagle armor
 * items' tooltip lines and entity texture. All tests share the static host and its overworld. The
 * smash test fights its Orduk in that shared world and discards it at the end.
 */
package com.fentador.peaksandtalons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentador.peaksandtalons.client.OrdukModel;
import com.fentador.peaksandtalons.entity.OrdukEntity;
import com.fentador.peaksandtalons.greeter.Greeter;
import com.fentador.peaksandtalons.item.EagleArmorItem;
import com.fentador.peaksandtalons.registry.ModEntities;
import com.fentador.peaksandtalons.registry.ModItems;

import java.util.HashSet;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.neoforged.fml.host.Host;

import org.junit.jupiter.api.Test;

/** The mod's client content, loaded with --client. */
class ClientContentTest {
    /**
     * One host serves every test in the class. The renderer map, baked model layers and resource
     * manager used below all come from it.
     */
    static final Host HOST = Host.start(new HashSet<>(Host.STAND_IN_MODS), true);

    @Test
    void renderersAreRegistered() {
        for (var type : List.of(ModEntities.ORDUK.get(), ModEntities.EAGLE.get(), Greeter.COACH_TYPE)) {
            // The type's string is the failure message, so a failed run names the entity type that
            // lacks a renderer.
            assertTrue(EntityRenderers.PROVIDERS.containsKey(type), type.toString());
        }
    }

    /** ORDUK-4: mid-smash (pose 4) the arms go up and the legs tuck. */
    @Test
    void ordukSmashPose() {
        ServerPlayer player = HOST.player();
        // Survival keeps the player a valid target for the Orduk the test spawns next.
        player.setGameMode(GameType.SURVIVAL);
        OrdukEntity orduk = ModEntities.ORDUK.get().create(HOST.server.overworld());
        orduk.moveTo(player.getX() + 6, player.getY(), player.getZ(), 0, 0);
        HOST.server.overworld().addFreshEntity(orduk);
        orduk.setTarget(player);
        // Ticks one at a time until the Orduk reaches the airborne smash pose. The 2000-tick bound
        // turns a pose that never comes into a failed assertion below instead of an endless loop.
        for (int i = 0; i < 2000 && orduk.movePose() != OrdukEntity.POSE_SMASH_AIR; i++) {
            // Refilling health every tick keeps the player alive through the Orduk's hits, so the
            // fight goes on until the pose appears.
            player.setHealth(player.getMaxHealth());
            HOST.tick(1);
        }
        assertEquals(OrdukEntity.POSE_SMASH_AIR, orduk.movePose());
        OrdukModel model = new OrdukModel(HOST.minecraft.getEntityModels().bakeLayer(OrdukModel.LAYER_LOCATION));
        // All animation inputs are zero, which leaves the entity's pose as the only thing the
        // rotations below can reflect.
        model.setupAnim(orduk, 0, 0, 0, 0, 0);
        ModelPart body = model.root().getChild("body");
        assertEquals(-3.0F, body.getChild("arm_l").xRot);
        assertEquals(-2.4F, body.getChild("arm_r").xRot);
        assertEquals(-0.7F, model.root().getChild("leg_l").xRot);
        assertEquals(-0.7F, model.root().getChild("leg_r").xRot);
        orduk.discard();
    }

    /** EAGLE-2, the item half: tooltip lines per kind and the armor texture the layer draws. */
    @Test
    void eagleArmorTooltipAndTexture() {
        // Index 1 is the line after the item name, which vanilla puts first in a tooltip.
        assertEquals("+11 Armor, +2 Toughness", tooltip(ModItems.DIAMOND_EAGLE_ARMOR.get()).get(1));
        assertEquals("+5 Armor", tooltip(ModItems.IRON_EAGLE_ARMOR.get()).get(1));
        assertEquals("+7 Armor", tooltip(ModItems.GOLD_EAGLE_ARMOR.get()).get(1));
        EagleArmorItem diamond = ModItems.DIAMOND_EAGLE_ARMOR.get();
        assertEquals("peaksandtalons:textures/entity/eagle_armor/diamond.png", diamond.entityTexture().toString());
        // Checks that the texture path resolves to a resource the client can load, not only that
        // the string is right.
        assertTrue(HOST.minecraft.getResourceManager().getResource(diamond.entityTexture()).isPresent());
    }

    /**
     * Builds a one-item stack and flattens its tooltip components to plain strings. The NORMAL
     * flag leaves out the advanced lines, such as the item id.
     */
    static List<String> tooltip(Item item) {
        return new ItemStack(item).getTooltipLines(Item.TooltipContext.EMPTY, HOST.player(), TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
    }
}
