/*
 * Holds the mod's single instances of its cavern, coastal link and dock structure types, their
 * piece types and two features. Each is registered under the peaksandtalons namespace when
 * NeoForge fires RegisterEvent on the mod bus. RegisterEvent fires once per registry and each
 * register call acts only when its registry key matches, so all the calls can sit in one handler.
 * Other code refers to these fields directly, so the suppliers hand back these same objects rather
 * than new ones.
 */
package com.fentador.peaksandtalons.world;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Registers the Orduk cavern worldgen types. */
@EventBusSubscriber(modid = "peaksandtalons", bus = EventBusSubscriber.Bus.MOD)
public final class CavernWorldgen {
    /**
     * A structure type only supplies the codec that reads and writes structure definitions.
     */
    public static final StructureType<OrdukCavernStructure> TYPE =
        () -> OrdukCavernStructure.CODEC;
    /**
     * Piece types rebuild saved pieces from their tag, and the cavern piece also needs the
     * template manager.
     */
    public static final StructurePieceType PIECE = (context, tag) ->
        new OrdukCavernPiece(context.structureTemplateManager(), tag);
    public static final CavernSealFeature SEAL = new CavernSealFeature();
    public static final CavernLakeFeature LAKE = new CavernLakeFeature();
    public static final StructureType<CoastalLinkStructure> LINK_TYPE =
        () -> CoastalLinkStructure.CODEC;
    public static final StructurePieceType LINK_PIECE =
        (context, tag) -> new CoastalLinkPiece(tag);
    public static final StructureType<OrdukDockStructure> DOCK_TYPE =
        () -> OrdukDockStructure.CODEC;
    /**
     * Saved dock pieces come back as the dock structure's Marker.
     */
    public static final StructurePieceType DOCK_PIECE =
        (context, tag) -> new OrdukDockStructure.Marker(tag);

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        // The coastal_link and orduk_dock names repeat across STRUCTURE_TYPE and STRUCTURE_PIECE,
        // which works because those are separate registries.
        event.register(Registries.STRUCTURE_TYPE,
            ResourceLocation.fromNamespaceAndPath("peaksandtalons", "coastal_link"),
            () -> LINK_TYPE);
        event.register(Registries.STRUCTURE_PIECE,
            ResourceLocation.fromNamespaceAndPath("peaksandtalons", "coastal_link"),
            () -> LINK_PIECE);
        event.register(Registries.STRUCTURE_TYPE,
            ResourceLocation.fromNamespaceAndPath("peaksandtalons", "orduk_dock"),
            () -> DOCK_TYPE);
        event.register(Registries.STRUCTURE_PIECE,
            ResourceLocation.fromNamespaceAndPath("peaksandtalons", "orduk_dock"),
            () -> DOCK_PIECE);
        event.register(Registries.FEATURE,
            ResourceLocation.fromNamespaceAndPath("peaksandtalons", "cavern_safe_lake"),
            () -> LAKE);
        event.register(Registries.FEATURE,
            ResourceLocation.fromNamespaceAndPath("peaksandtalons", "cavern_seal"), () -> SEAL);
        event.register(Registries.STRUCTURE_TYPE,
            ResourceLocation.fromNamespaceAndPath("peaksandtalons", "orduk_cavern"),
            () -> TYPE);
        event.register(Registries.STRUCTURE_PIECE,
            ResourceLocation.fromNamespaceAndPath("peaksandtalons", "orduk_cavern"),
            () -> PIECE);
    }
}
