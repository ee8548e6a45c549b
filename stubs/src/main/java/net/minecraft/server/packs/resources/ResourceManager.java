// Stand-in for Minecraft's ResourceManager: resources across a stack of packs (see MultiPackResourceManager).
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;

public interface ResourceManager extends ResourceProvider {
    Set<String> getNamespaces();

    /** Every pack's copy of the resource, bottom pack first. */
    List<Resource> getResourceStack(ResourceLocation location);

    /** Files under &lt;namespace&gt;/&lt;path&gt;/ in every namespace whose location passes the filter (top pack wins). */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter);

    Stream<PackResources> listPacks();
}
