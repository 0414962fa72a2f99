package net.minecraft;

// Stand-in for Minecraft's MathHelper (class_3532): plain math helpers.
public final class class_3532 {
    public static int method_15340(int v, int min, int max) { return Math.max(min, Math.min(max, v)); }
    public static float method_15363(float v, float min, float max) { return Math.max(min, Math.min(max, v)); }
    /**
     * Exact here; the game's atan2, cos and sin use lookup tables, so results differ slightly.
     */
    public static double method_15349(double y, double x) { return Math.atan2(y, x); }
    public static float method_15362(float r) { return (float) Math.cos(r); }
    public static float method_15374(float r) { return (float) Math.sin(r); }
    public static double method_16436(double t, double a, double b) { return a + t * (b - a); }
    public static float method_16439(float t, float a, float b) { return a + t * (b - a); }

    public static float method_15393(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
}
