// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: a named render state per texture (one instance per name+texture).
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/**
 * Caches one instance per name and texture, so types can be compared by identity; toString gives
 * name[texture].
 */
public abstract class RenderType {
    private static final Map<String, RenderType> CACHE = new HashMap<>();
    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    private static RenderType of(String name, ResourceLocation texture) {
        return CACHE.computeIfAbsent(name + "[" + texture + "]", k -> new RenderType(k) {});
    }

    public static RenderType armorCutoutNoCull(ResourceLocation location) { return of("armor_cutout_no_cull", location); }
    public static RenderType entityCutoutNoCull(ResourceLocation location) { return of("entity_cutout_no_cull", location); }
    public static RenderType entityTranslucent(ResourceLocation location) { return of("entity_translucent", location); }
    @Override public String toString() { return name; }
}
