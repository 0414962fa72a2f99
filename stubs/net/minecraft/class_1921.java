package net.minecraft;

// Stand-in for Minecraft's RenderLayer (class_1921): a named layer, with the texture it binds if any.
public class class_1921 {
    public final String name;
    public final class_2960 texture;

    public class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    @Override
    public String toString() { return texture == null ? name : name + "[" + texture + "]"; }

    /** getEyes */
    public static class_1921 method_23026(class_2960 texture) { return new class_1921("eyes", texture); }

    /** getEntityCutout */
    public static class_1921 method_23576(class_2960 texture) { return new class_1921("entity_cutout", texture); }

    /** getEntityCutoutNoCull */
    public static class_1921 method_23578(class_2960 texture) { return new class_1921("entity_cutout_no_cull", texture); }

    /** getEntityTranslucent */
    public static class_1921 method_23580(class_2960 texture) { return new class_1921("entity_translucent", texture); }

    /** getEntityTranslucentEmissive */
    public static class_1921 method_42600(class_2960 texture) { return new class_1921("entity_translucent_emissive", texture); }

    private static final class_1921 CUTOUT = new class_1921("cutout", null), LINES = new class_1921("lines", null);

    /** getCutout (block layer) */
    public static class_1921 method_23581() { return CUTOUT; }

    /** getLines */
    public static class_1921 method_23594() { return LINES; }
}
