/*
 * Creates the deck's two blocks, its Create contraption type and its carrier entity type, and
 * stores each in a public static field. Those fields stay null until the matching registry event
 * has run register. register hands one lambda per registry to the event, and each lambda only
 * builds and registers its own objects. The mod id, the logger and the id helper shared by the
 * other deck classes also live here.
 */
package com.fentador.peaksandtalons.compat.whaledeck;

import com.mojang.logging.LogUtils;
import com.simibubi.create.api.contraption.ContraptionType;
import com.simibubi.create.api.registry.CreateRegistries;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;

// ============================================================================
//  Peaks & Talons x Whaleborne whale deck: registration of the deck blocks,
//  the Create contraption type and the carrier entity.
// ============================================================================

public final class WhaleDeck {

    public static final String MOD_ID = "peaksandtalons";
    public static final Logger LOG = LogUtils.getLogger();

    /**
     * Example: id("whale_deck") gives peaksandtalons:whale_deck.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    // ========= Content ======================================================
    public static ContraptionType CONTRAPTION_TYPE;
    /**
     * Holds the type built in the ENTITY_TYPE callback below, so it is null until that callback
     * runs.
     */
    public static EntityType<WhaleDeckEntity> DECK_ENTITY;

    public static Block CANOPY;
    public static Block WHEEL_MOUNT;

    private WhaleDeck() {
    }

    /**
     * RegisterEvent.register runs the lambda only when the event is for that registry. Each
     * callback therefore fires once, during its own registry's pass.
     */
    static void register(RegisterEvent e) {
        // Blocks: canopy and wheel mount.
        e.register(Registries.BLOCK, h -> {
            // Both blocks share the same properties: wood colour and sound, hardness 2, blast
            // resistance 3, and noOcclusion so they do not hide neighbouring faces.
            CANOPY = new Block(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD).strength(2f, 3f).sound(SoundType.WOOD).noOcclusion());
            WHEEL_MOUNT = new Block(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD).strength(2f, 3f).sound(SoundType.WOOD).noOcclusion());
            h.register(id("whale_deck_canopy"), CANOPY);
            h.register(id("whale_wheel_mount"), WHEEL_MOUNT);
        });

        // Create: contraption type + the carrier entity.
        e.register(CreateRegistries.CONTRAPTION_TYPE, h -> {
            // The factory makes each new contraption of this type a WhaleDeckContraption.
            CONTRAPTION_TYPE = new ContraptionType(WhaleDeckContraption::new);
            h.register(id("whale_deck"), CONTRAPTION_TYPE);
        });
        e.register(Registries.ENTITY_TYPE, h -> {
            // The vanilla builder goes through Create's contraption-entity helper before size and
            // tracking are set.
            var b = AbstractContraptionEntity.<WhaleDeckEntity>build(
                    EntityType.Builder.<WhaleDeckEntity>of(WhaleDeckEntity::new, MobCategory.MISC));
            // A 1×1 hitbox, tracked by clients within 10 chunks and updated every 3 ticks.
            DECK_ENTITY = b.sized(1f, 1f)
                    .clientTrackingRange(10).updateInterval(3)
                    .build("peaksandtalons:whale_deck");
            h.register(id("whale_deck"), DECK_ENTITY);
        });
    }
}
