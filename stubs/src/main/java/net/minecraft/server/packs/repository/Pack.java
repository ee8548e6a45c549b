// Stand-in for Minecraft's Pack: a pack offered to the game (location, contents supplier, pack.mcmeta metadata, selection).
package net.minecraft.server.packs.repository;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

public class Pack {
    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final Metadata metadata;
    private final PackSelectionConfig selectionConfig;

    public Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata, PackSelectionConfig selectionConfig) {
        this.location = location;
        this.resources = resources;
        this.metadata = metadata;
        this.selectionConfig = selectionConfig;
    }

    /** Reads pack.mcmeta; null (no pack) if it is missing or unreadable, as in the game. */
    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig selectionConfig) {
        Metadata metadata = readPackMetadata(location, resources);
        return metadata == null ? null : new Pack(location, resources, metadata, selectionConfig);
    }

    public static Metadata readPackMetadata(PackLocationInfo location, ResourcesSupplier resources) {
        try (PackResources pack = resources.openPrimary(location)) {
            IoSupplier<InputStream> mcmeta = pack.getRootResource("pack.mcmeta");
            if (mcmeta == null) return null;
            JsonObject section;
            try (InputStream in = mcmeta.get()) {
                section = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("pack");
            }
            if (section == null) return null;
            JsonElement desc = section.get("description");
            Component description = Component.literal(desc == null ? ""
                    : desc.isJsonPrimitive() ? desc.getAsString()
                    : desc.isJsonObject() && desc.getAsJsonObject().has("text") ? desc.getAsJsonObject().get("text").getAsString()
                    : desc.toString());
            int format = section.has("pack_format") ? section.get("pack_format").getAsInt() : 0;
            return new Metadata(description, format, List.of());
        } catch (Exception e) {
            return null;
        }
    }

    public PackLocationInfo location() { return location; }

    public String getId() { return location.id(); }

    public Component getTitle() { return location.title(); }

    public Component getDescription() { return metadata.description(); }

    public Metadata getMetadata() { return metadata; }

    public PackSource getPackSource() { return location.source(); }

    public PackSelectionConfig selectionConfig() { return selectionConfig; }

    public boolean isRequired() { return selectionConfig.required(); }

    public boolean isFixedPosition() { return selectionConfig.fixedPosition(); }

    public Position getDefaultPosition() { return selectionConfig.defaultPosition(); }

    public PackResources open() {
        return resources.openFull(location, metadata);
    }

    @Override
    public String toString() {
        return "Pack[" + location.id() + "]";
    }

    public enum Position {
        TOP,
        BOTTOM
    }

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);

        PackResources openFull(PackLocationInfo location, Metadata metadata);
    }

    /** pack.mcmeta contents: description, pack_format and overlay directories. */
    public record Metadata(Component description, int packFormat, List<String> overlays) {
    }
}
