// Stand-in for FTB Quests' main class: registers `ftbquests:book`; ServerQuestFile.INSTANCE lives while a server runs.
package dev.ftb.mods.ftbquests;

import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.*;

public final class FTBQuests {
    public static final Item BOOK = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("ftbquests", "book"), new Item(new Item.Properties().stacksTo(1)));

    static {
        // Starts empty here, whereas FTB Quests loads chapters and progress from the saved quest
        // data.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, (ServerStartingEvent e) -> ServerQuestFile.INSTANCE = new ServerQuestFile());
        NeoForge.EVENT_BUS.addListener((ServerStoppedEvent e) -> ServerQuestFile.INSTANCE = null);
    }

    private FTBQuests() {}
}
