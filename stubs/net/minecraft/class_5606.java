package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's ModelPartBuilder (class_5606): collects cuboids (offset and size). Nothing
// is textured here, so texture offsets and the mirror flag are not kept.
public class class_5606 {
    public record Cuboid(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {}

    final List<Cuboid> cuboids = new ArrayList<>();

    /** create */
    public static class_5606 method_32108() { return new class_5606(); }

    /** uv */
    public class_5606 method_32101(int u, int v) { return this; }

    /** mirrored */
    public class_5606 method_32096() { return this; }

    /** cuboid(offset, size) */
    public class_5606 method_32097(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
        cuboids.add(new Cuboid(x, y, z, sizeX, sizeY, sizeZ));
        return this;
    }
}
