package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's VertexConsumerProvider (class_4597): hands out a consumer per render layer.
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** A consumer that drops everything. */
    class_4597 NONE = layer -> new class_4588() {};

    /** Immediate: the recording provider. Keeps each layer asked for, and counts finished vertices. */
    class class_4598 implements class_4597 {
        public final List<class_1921> layers = new ArrayList<>();
        public int vertices;

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            layers.add(layer);
            return new class_4588() {
                @Override
                public void method_1344() { vertices++; }
            };
        }
    }
}
