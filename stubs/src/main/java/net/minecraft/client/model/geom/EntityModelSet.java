// Stand-in for Minecraft's net.minecraft.client.model.geom.EntityModelSet: layer definitions by location, baked on request.
package net.minecraft.client.model.geom;

import java.util.Collections;
import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.server.packs.resources.ResourceManager;

public class EntityModelSet {
    private Map<ModelLayerLocation, LayerDefinition> roots = Map.of();

    public ModelPart bakeLayer(ModelLayerLocation modelLayerLocation) {
        LayerDefinition layer = roots.get(modelLayerLocation);
        if (layer == null) throw new IllegalArgumentException("No model for layer " + modelLayerLocation);
        return layer.bakeRoot();
    }

    public void onResourceManagerReload(ResourceManager resourceManager) {
        roots = Collections.unmodifiableMap(LayerDefinitions.createRoots());
    }

    /** The known layers (host/tests print them). */
    public Map<ModelLayerLocation, LayerDefinition> roots() {
        return roots;
    }
}
