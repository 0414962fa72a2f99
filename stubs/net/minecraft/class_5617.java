package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

// Stand-in for Minecraft's EntityRendererFactory (class_5617): builds an entity renderer from a context.
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    /** Context: hands out baked model parts for registered layers. */
    class class_5618 {
        /** Model layer definitions: vanilla ones (class_5602) and those Fabric's EntityModelLayerRegistry adds. */
        public static final Map<class_5601, Supplier<class_5607>> LAYERS = new LinkedHashMap<>();

        /** A fresh part tree for the layer. */
        public static class_630 bake(class_5601 layer) {
            Supplier<class_5607> definition = LAYERS.get(layer);
            if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
            return definition.get().createModel();
        }

        /** getPart */
        public class_630 method_32167(class_5601 layer) { return bake(layer); }
    }
}
