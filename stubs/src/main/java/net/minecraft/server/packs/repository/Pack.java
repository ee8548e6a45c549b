// Stand-in for Minecraft's Pack: a pack offered to the game (location, contents supplier, selection); needs a pack.mcmeta.
package net.minecraft.server.packs.repository;

import net.minecraft.server.packs.*;

public class Pack {
    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final PackSelectionConfig selectionConfig;

    private Pack(PackLocationInfo location, ResourcesSupplier resources, PackSelectionConfig selectionConfig) {
        this.location = location;
        this.resources = resources;
        this.selectionConfig = selectionConfig;
    }

    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig selectionConfig) {
        try {
            // Only checks that pack.mcmeta exists; Minecraft's also parses it and rejects
            // unreadable metadata.
            return resources.openPrimary(location).getRootResource("pack.mcmeta") == null ? null : new Pack(location, resources, selectionConfig);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getId() { return location.id(); }

    public boolean isRequired() { return selectionConfig.required(); }

    public Position getDefaultPosition() { return selectionConfig.defaultPosition(); }

    public PackResources open() { return resources.openPrimary(location); }

    public enum Position { TOP, BOTTOM }

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);
    }
}
