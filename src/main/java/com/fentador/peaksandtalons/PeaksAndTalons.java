/*
 * Mod entry point that sets up content at construction time. It first registers the whale spawn
 * integration, then the block, item, entity and creative tab registries on the mod event bus. The
 * RPG layer is set up only when two other mods are present: its abilities registry, a server
 * config file, and its event and service hooks.
 */
package com.fentador.peaksandtalons;

import com.fentador.peaksandtalons.registry.ModBlocks;
import com.fentador.peaksandtalons.registry.ModCreativeTab;
import com.fentador.peaksandtalons.registry.ModEntities;
import com.fentador.peaksandtalons.registry.ModItems;
import com.fentador.peaksandtalons.rpg.RpgAbilities;
import com.fentador.peaksandtalons.rpg.RpgConfig;
import com.fentador.peaksandtalons.rpg.RpgEvents;
import com.fentador.peaksandtalons.rpg.RpgService;
import com.fentador.peaksandtalons.whale.WhaleSpawnIntegration;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(PeaksAndTalons.MOD_ID)
public final class PeaksAndTalons {
  public static final String MOD_ID = "peaksandtalons";

  public PeaksAndTalons(IEventBus modEventBus, ModContainer container) {
    WhaleSpawnIntegration.register();
    ModBlocks.BLOCKS.register(modEventBus);
    ModItems.ITEMS.register(modEventBus);
    ModEntities.ENTITIES.register(modEventBus);
    ModCreativeTab.TABS.register(modEventBus);
    // Both mods must be loaded. If either is absent, none of the four RPG steps below runs, and no
    // RPG server config file is registered.
    if (ModList.get().isLoaded("player_abilities") && ModList.get().isLoaded("puffish_skills")) {
      RpgAbilities.REGISTRY.register(modEventBus);
      container.registerConfig(ModConfig.Type.SERVER, RpgConfig.SPEC, "peaksandtalons-rpg-server.toml");
      RpgEvents.register();
      RpgService.register();
    }
  }
}
