package net.minecraft;

// Stand-in for Minecraft's DyeColor (class_1767): the colour the mod names (gray, id 7) and red, for a
// dye a test paints with.
public enum class_1767 {
    field_7944(7, "gray", 0x47 / 255F, 0x4F / 255F, 0x52 / 255F),
    field_7964(14, "red", 0.69F, 0.18F, 0.15F);

    private final int id;
    private final String name;
    private final float[] rgb;

    class_1767(int id, String name, float... rgb) {
        this.id = id;
        this.name = name;
        this.rgb = rgb;
    }

    public float[] method_7787() { return rgb.clone(); }

    public int method_7789() { return id; }

    /** Unknown ids give the first colour, as the game does. */
    public static class_1767 method_7791(int id) {
        for (class_1767 color : values()) if (color.id == id) return color;
        return values()[0];
    }

    public String method_7792() { return name; }
}
