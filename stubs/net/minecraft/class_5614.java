package net.minecraft;

// Stand-in for Minecraft's BlockEntityRendererFactory (class_5614): builds a block entity renderer from a context.
public interface class_5614<T extends class_2586> {
    class_827<T> create(class_5615 context);

    /** Context: hands out baked model parts for layers, like the entity renderer context. */
    class class_5615 {
        /** getLayerModelPart */
        public class_630 method_32140(class_5601 layer) { return class_5617.class_5618.bake(layer); }
    }
}
