package net.minecraft;

// Stand-in for Minecraft's TexturedModelData (class_5607): a model definition with its texture size,
// baked into a fresh part tree on demand.
public class class_5607 {
    private final class_5609 data;
    public final int textureWidth, textureHeight;

    private class_5607(class_5609 data, int width, int height) {
        this.data = data;
        this.textureWidth = width;
        this.textureHeight = height;
    }

    /** of */
    public static class_5607 method_32110(class_5609 data, int width, int height) { return new class_5607(data, width, height); }

    /** createModel: the baked root part. */
    public class_630 createModel() { return data.method_32111().bake(); }
}
