package net.minecraft;

// Stand-in for Minecraft's VertexConsumer (class_4588): vertex attributes chained per vertex,
// ended by next(). Every default ignores the data, so `new class_4588() {}` is a no-op consumer.
public interface class_4588 {
    /** vertex */
    default class_4588 method_22918(org.joml.Matrix4f matrix, float x, float y, float z) { return this; }

    /** color */
    default class_4588 method_1336(int r, int g, int b, int a) { return this; }

    /** texture */
    default class_4588 method_22913(float u, float v) { return this; }

    /** overlay */
    default class_4588 method_22922(int overlay) { return this; }

    /** light */
    default class_4588 method_22916(int light) { return this; }

    /** normal */
    default class_4588 method_23763(org.joml.Matrix3f matrix, float x, float y, float z) { return this; }

    /** next: ends the vertex */
    default void method_1344() {}
}
