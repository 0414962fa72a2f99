package net.minecraft;

// Stand-in for Minecraft's TexturedModelData (class_5607): a model definition, baked into a fresh
// part tree on demand. Nothing is textured here, so the texture size is not kept.
public class class_5607 {
    private final class_5609 data;

    private class_5607(class_5609 data) {
        this.data = data;
    }

    /** of */
    public static class_5607 method_32110(class_5609 data, int width, int height) { return new class_5607(data); }

    /** createModel: the baked root part. */
    public class_630 createModel() { return data.method_32111().bake(); }
}
