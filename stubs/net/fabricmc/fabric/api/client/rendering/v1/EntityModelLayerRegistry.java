// Stand-in for Fabric API's EntityModelLayerRegistry: the model definition behind each entity model layer.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_5601;
import net.minecraft.class_5607;

public final class EntityModelLayerRegistry {
    private static final Map<class_5601, TexturedModelDataProvider> LAYERS = new LinkedHashMap<>();

    public static void registerModelLayer(class_5601 layer, TexturedModelDataProvider provider) {
        LAYERS.put(layer, provider);
        // The game's renderer contexts bake parts from its own table of layer definitions.
        net.minecraft.class_5617.class_5618.LAYERS.put(layer, provider::createModelData);
    }

    /** Host-facing: every registered layer with its definition provider, in registration order. */
    public static Map<class_5601, TexturedModelDataProvider> getLayers() {
        return Collections.unmodifiableMap(LAYERS);
    }

    @FunctionalInterface
    public interface TexturedModelDataProvider {
        class_5607 createModelData();
    }
}
