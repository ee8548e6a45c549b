// Stand-in for NeoForge's AddPackFindersEvent: mod-bus event collecting pack sources for one pack type;
// addPackFinders builds a Pack from a folder on the class path and records the call in packFinders.
package net.neoforged.neoforge.event;

import java.net.URL;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.*;
import net.minecraft.server.packs.repository.*;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class AddPackFindersEvent extends Event implements IModBusEvent {
    public record PackFinder(ResourceLocation packLocation, PackType packType, PackSource packSource, boolean alwaysActive,
            Pack.Position packPosition, Pack pack) {
    }

    private final PackType packType;
    private final Consumer<RepositorySource> sources;
    public final List<PackFinder> packFinders = new ArrayList<>();

    public AddPackFindersEvent(PackType packType, Consumer<RepositorySource> sources, boolean trusted) {
        this.packType = packType;
        this.sources = sources;
    }

    public void addRepositorySource(RepositorySource source) {
        sources.accept(source);
    }

    public PackType getPackType() {
        return packType;
    }

    public void addPackFinders(ResourceLocation packLocation, PackType packType, Component packNameDisplay, PackSource packSource,
            boolean alwaysActive, Pack.Position packPosition) {
        if (this.packType != packType) return;
        // The folder is looked up through the class loader instead of in the mod's own file, so
        // any jar or directory on the class path can supply it. A missing folder still adds a
        // record with a null pack but adds no repository source.
        URL url = getClass().getClassLoader().getResource(packLocation.getPath());
        Pack pack = url == null ? null : Pack.readMetaAndCreate(new PackLocationInfo("mod/" + packLocation, packNameDisplay, packSource, Optional.empty()),
                new PathPackResources.PathResourcesSupplier(MultiPackResourceManager.path(url)), packType,
                new PackSelectionConfig(alwaysActive, packPosition, false));
        packFinders.add(new PackFinder(packLocation, packType, packSource, alwaysActive, packPosition, pack));
        if (pack != null) addRepositorySource(c -> c.accept(pack));
    }
}
