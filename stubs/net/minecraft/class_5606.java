package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's ModelPartBuilder (class_5606): collects cuboids, each taking the texture
// offset and mirror flag set before it.
public class class_5606 {
    public record Cuboid(int u, int v, float x, float y, float z, float sizeX, float sizeY, float sizeZ, boolean mirror) {}

    final List<Cuboid> cuboids = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    /** create */
    public static class_5606 method_32108() { return new class_5606(); }

    /** uv */
    public class_5606 method_32101(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /** mirrored */
    public class_5606 method_32096() {
        mirror = true;
        return this;
    }

    /** cuboid(offset, size) */
    public class_5606 method_32097(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
        cuboids.add(new Cuboid(u, v, x, y, z, sizeX, sizeY, sizeZ, mirror));
        return this;
    }
}
