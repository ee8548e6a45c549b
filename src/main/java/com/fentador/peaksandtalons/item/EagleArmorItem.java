/*
 * Defines one item class for three eagle armor tiers. Each item holds a Kind that fixes its armor,
 * toughness, texture name and equip sound. The entity texture path is built once in the
 * constructor from the Kind's name. Other code reads the tier through kind() and entityTexture(),
 * and the tooltip shows the tier's stats.
 */
package com.fentador.peaksandtalons.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Tiered armor for eagles.
 */
public class EagleArmorItem extends Item {

    /**
     * Each tier is one row of fixed stats. A new tier needs a matching PNG under
     * textures/entity/eagle_armor.
     */
    public enum Kind {
        // armor points, toughness, texture name, equip sound
        IRON(5, 0, "iron", SoundEvents.ARMOR_EQUIP_IRON),
        GOLD(7, 0, "gold", SoundEvents.ARMOR_EQUIP_GOLD),
        DIAMOND(11, 2, "diamond", SoundEvents.ARMOR_EQUIP_DIAMOND);

        public final int armor;
        public final int toughness;
        /**
         * This is the lowercase texture name used in the path. It is not Enum.name(), which would
         * give the uppercase constant.
         */
        public final String name;
        public final Holder<SoundEvent> equipSound;

        Kind(int armor, int toughness, String name,
             Holder<SoundEvent> equipSound) {
            this.armor = armor;
            this.toughness = toughness;
            this.name = name;
            this.equipSound = equipSound;
        }
    }

    private final Kind kind;
    private final ResourceLocation texture;

    public EagleArmorItem(Kind kind, Properties properties) {
        super(properties.stacksTo(1));
        this.kind = kind;
        // For example, DIAMOND gives peaksandtalons:textures/entity/eagle_armor/diamond.png.
        this.texture = ResourceLocation.fromNamespaceAndPath("peaksandtalons",
                "textures/entity/eagle_armor/" + kind.name + ".png");
    }

    public Kind kind() {
        return kind;
    }

    /** Texture for drawing this armor on the eagle. */
    public ResourceLocation entityTexture() {
        return texture;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The toughness part appears only when toughness is above zero. IRON shows "+5 Armor" and
        // DIAMOND shows "+11 Armor, +2 Toughness".
        tooltip.add(Component.literal("+" + kind.armor + " Armor"
                + (kind.toughness > 0 ? ", +" + kind.toughness + " Toughness" : "")).withStyle(ChatFormatting.BLUE));
        tooltip.add(Component.literal("Use on your bonded, harnessed eagle.").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("Shears take it off again.").withStyle(ChatFormatting.DARK_GRAY));
    }
}
