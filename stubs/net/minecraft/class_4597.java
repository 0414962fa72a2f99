package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's VertexConsumerProvider (class_4597): hands out a consumer per render layer.
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** A consumer that drops everything. */
    class_4597 NONE = layer -> new class_4588() {};

    /** Immediate: the recording provider. Keeps each finished vertex with its layer and colour. */
    class class_4598 implements class_4597 {
        public record Vertex(class_1921 layer, int argb) {}

        public final List<Vertex> drawn = new ArrayList<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return new class_4588() {
                private int argb = -1;

                @Override
                public class_4588 method_1336(int r, int g, int b, int a) {
                    argb = a << 24 | r << 16 | g << 8 | b;
                    return this;
                }

                @Override
                public void method_1344() { drawn.add(new Vertex(layer, argb)); }
            };
        }
    }
}
