// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager: the registered textures by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();

    public void register(ResourceLocation path, AbstractTexture texture) { byPath.put(path, texture); }
    /**
     * Unknown ids give null; Minecraft registers a new SimpleTexture for them.
     */
    public AbstractTexture getTexture(ResourceLocation path) { return byPath.get(path); }

    public void release(ResourceLocation path) {
        AbstractTexture texture = byPath.remove(path);
        if (texture != null) texture.close();
    }
}
