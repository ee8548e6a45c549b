/*
 * Holds the deferred block register and its single offering podium block, whose item form ModItems
 * registers.
 */
package com.fentador.peaksandtalons.registry;

import com.fentador.peaksandtalons.PeaksAndTalons;
import com.fentador.peaksandtalons.block.OrdukOfferingPodiumBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    /**
     * Entries are created when this register fires; the podium's destroy time of -1 makes it
     * unbreakable in survival, and its 3600000 blast resistance stops explosions.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(PeaksAndTalons.MOD_ID);

    /** The arena's offering podium: unbreakable, like the hall around it. */
    public static final DeferredBlock<OrdukOfferingPodiumBlock> ORDUK_OFFERING_PODIUM = BLOCKS.register("orduk_offering_podium",
            () -> new OrdukOfferingPodiumBlock(BlockBehaviour.Properties.of().mapColor(MapColor.DEEPSLATE).strength(-1.0F, 3600000.0F)));

    private ModBlocks() {
    }
}
