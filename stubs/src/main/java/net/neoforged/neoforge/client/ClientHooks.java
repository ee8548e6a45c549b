// Stand-in for NeoForge's net.neoforged.neoforge.client.ClientHooks: the layer definitions registered with RegisterLayerDefinitions.
package net.neoforged.neoforge.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class ClientHooks {
    public static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYER_DEFINITIONS = new LinkedHashMap<>();
}
