// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager: the registered textures by id (register/release/getTexture).
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new LinkedHashMap<>();

    public void register(ResourceLocation path, AbstractTexture texture) {
        AbstractTexture old = byPath.put(path, texture);
        if (old != null && old != texture) old.close();
    }

    public AbstractTexture getTexture(ResourceLocation path) {
        return byPath.get(path);
    }

    public void release(ResourceLocation path) {
        AbstractTexture texture = byPath.remove(path);
        if (texture != null) texture.close();
    }

    /** The registered texture ids (host/tests read them). */
    public Map<ResourceLocation, AbstractTexture> textures() {
        return byPath;
    }
}
