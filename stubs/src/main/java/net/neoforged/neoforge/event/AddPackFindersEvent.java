// Stand-in for NeoForge's AddPackFindersEvent: mod-bus event collecting pack sources for one pack type;
// addPackFinders builds a Pack from a folder on the class path and records the call in packFinders.
package net.neoforged.neoforge.event;

import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.KnownPack;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.repository.RepositorySource;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class AddPackFindersEvent extends Event implements IModBusEvent {
    /** One addPackFinders call, with the pack it produced (null if the folder or its pack.mcmeta is missing). */
    public record PackFinder(ResourceLocation packLocation, PackType packType, Component packNameDisplay, PackSource packSource,
            boolean alwaysActive, Pack.Position packPosition, Pack pack) {
    }

    private final PackType packType;
    private final Consumer<RepositorySource> sources;
    private final boolean trusted;
    public final List<PackFinder> packFinders = new ArrayList<>();

    public AddPackFindersEvent(PackType packType, Consumer<RepositorySource> sources, boolean trusted) {
        this.packType = packType;
        this.sources = sources;
        this.trusted = trusted;
    }

    public void addRepositorySource(RepositorySource source) {
        sources.accept(source);
    }

    public PackType getPackType() {
        return packType;
    }

    public boolean isTrusted() {
        return trusted;
    }

    /** Adds the folder &lt;path&gt; of the mod's resources (here: the class path) as a pack, if the pack type matches. */
    public void addPackFinders(ResourceLocation packLocation, PackType packType, Component packNameDisplay, PackSource packSource,
            boolean alwaysActive, Pack.Position packPosition) {
        if (getPackType() != packType) return;
        Path resourcePath = findResource(packLocation.getPath());
        String id = "mod/" + packLocation;
        Pack pack = resourcePath == null ? null : Pack.readMetaAndCreate(
                new PackLocationInfo(id, packNameDisplay, packSource, Optional.of(new KnownPack("neoforge", id, "1.0.0"))),
                new PathPackResources.PathResourcesSupplier(resourcePath), packType,
                new PackSelectionConfig(alwaysActive, packPosition, false));
        packFinders.add(new PackFinder(packLocation, packType, packNameDisplay, packSource, alwaysActive, packPosition, pack));
        addRepositorySource(consumer -> {
            if (pack != null) consumer.accept(pack);
        });
    }

    private static Path findResource(String path) {
        try {
            URL url = AddPackFindersEvent.class.getClassLoader().getResource(path);
            if (url == null) return null;
            try {
                return Path.of(url.toURI());
            } catch (FileSystemNotFoundException e) {
                FileSystems.newFileSystem(url.toURI(), Map.of());
                return Path.of(url.toURI());
            }
        } catch (Exception e) {
            return null;
        }
    }
}
