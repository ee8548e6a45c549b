// Stand-in for Minecraft's PackResources: read access to one pack's files (root files, typed resources, listings).
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources {
    IoSupplier<InputStream> getRootResource(String... elements);

    IoSupplier<InputStream> getResource(PackType packType, ResourceLocation location);

    void listResources(PackType packType, String namespace, String path, ResourceOutput resourceOutput);

    Set<String> getNamespaces(PackType type);

    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
    }
}
