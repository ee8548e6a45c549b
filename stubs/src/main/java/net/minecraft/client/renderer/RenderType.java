// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: a named render state per texture (one instance per name+texture).
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderType {
    private static final Map<String, RenderType> CACHE = new HashMap<>();
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    private static RenderType of(String name, ResourceLocation texture) {
        return CACHE.computeIfAbsent(name + "[" + texture + "]", k -> new RenderType(name, texture) {
        });
    }

    public static RenderType armorCutoutNoCull(ResourceLocation location) {
        return of("armor_cutout_no_cull", location);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation location) {
        return of("entity_cutout_no_cull", location);
    }

    public static RenderType entityCutout(ResourceLocation location) {
        return of("entity_cutout", location);
    }

    public static RenderType entityTranslucent(ResourceLocation location) {
        return of("entity_translucent", location);
    }

    public static RenderType itemEntityTranslucentCull(ResourceLocation location) {
        return of("item_entity_translucent_cull", location);
    }

    public static RenderType outline(ResourceLocation location) {
        return of("outline", location);
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
