// Stand-in for Minecraft's PackResources: read access to one pack's files (root files, typed resources, listings).
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
    /** A file at the pack root (e.g. "pack.mcmeta"), or null. */
    IoSupplier<InputStream> getRootResource(String... elements);

    /** The file &lt;type dir&gt;/&lt;namespace&gt;/&lt;path&gt;, or null. */
    IoSupplier<InputStream> getResource(PackType packType, ResourceLocation location);

    /** Every file under &lt;type dir&gt;/&lt;namespace&gt;/&lt;path&gt;/, recursively. */
    void listResources(PackType packType, String namespace, String path, ResourceOutput resourceOutput);

    Set<String> getNamespaces(PackType type);

    PackLocationInfo location();

    default String packId() {
        return location().id();
    }

    @Override
    void close();

    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
    }
}
