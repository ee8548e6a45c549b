// Stand-in for Minecraft's net.minecraft.client.model.geom.EntityModelSet: layer definitions (vanilla player + NeoForge-registered), baked on request.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.client.ClientHooks;

/**
 * Holds only the player layer and the NeoForge-registered ones; other vanilla layers, which the
 * game has, make bakeLayer throw.
 */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    public ModelPart bakeLayer(ModelLayerLocation modelLayerLocation) {
        LayerDefinition layer = roots.get(modelLayerLocation);
        if (layer == null) throw new IllegalArgumentException("No model for layer " + modelLayerLocation);
        return layer.bakeRoot();
    }

    public void onResourceManagerReload(ResourceManager resourceManager) {
        roots.put(ModelLayers.PLAYER, LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 64));
        ClientHooks.LAYER_DEFINITIONS.forEach((k, v) -> roots.put(k, v.get()));
    }
}
