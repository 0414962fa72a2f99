package net.minecraft;

// Stand-in for Minecraft's Vec3d (class_243): an immutable double vector.
public class class_243 {
    public static final class_243 field_1353 = new class_243(0, 0, 0);
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        field_1352 = x;
        field_1351 = y;
        field_1350 = z;
    }

    public class_243 method_1019(class_243 o) { return method_1031(o.field_1352, o.field_1351, o.field_1350); }
    public class_243 method_1020(class_243 o) { return method_1023(o.field_1352, o.field_1351, o.field_1350); }
    public class_243 method_1023(double x, double y, double z) { return method_1031(-x, -y, -z); }
    public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }
    public class_243 method_1021(double f) { return method_18805(f, f, f); }
    public class_243 method_18805(double fx, double fy, double fz) { return new class_243(field_1352 * fx, field_1351 * fy, field_1350 * fz); }
    public double method_1026(class_243 o) { return field_1352 * o.field_1352 + field_1351 * o.field_1351 + field_1350 * o.field_1350; }
    public double method_1027() { return method_1026(this); }
    public double method_1033() { return Math.sqrt(method_1027()); }
    public double method_1022(class_243 o) { return method_1020(o).method_1033(); }
    public double method_37268() { return field_1352 * field_1352 + field_1350 * field_1350; }
    public double method_37267() { return Math.sqrt(method_37268()); }

    public class_243 method_1029() {
        double len = method_1033();
        return len < 1.0E-4 ? field_1353 : method_1021(1.0 / len);
    }

    public class_243 method_35590(class_243 to, double t) {
        return new class_243(field_1352 + (to.field_1352 - field_1352) * t, field_1351 + (to.field_1351 - field_1351) * t,
                field_1350 + (to.field_1350 - field_1350) * t);
    }

    /** Unit vector for a pitch and yaw in degrees, yaw 0 facing +z. */
    public static class_243 method_1030(float pitch, float yaw) {
        // Uses exact double trigonometry; the game computes this in floats through MathHelper's
        // lookup-table sine and cosine, so results differ slightly.
        double p = Math.toRadians(pitch), y = Math.toRadians(-yaw) - Math.PI;
        double h = -Math.cos(-p);
        return new class_243(Math.sin(y) * h, Math.sin(-p), Math.cos(y) * h);
    }

    public static class_243 method_24953(class_2382 p) {
        return new class_243(p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5);
    }

    @Override
    public boolean equals(Object o) {
        // Compares with ==, so 0.0 equals -0.0 and NaN never equals itself; the game's Vec3d
        // compares each part with Double.compare.
        return o instanceof class_243 v && v.field_1352 == field_1352 && v.field_1351 == field_1351 && v.field_1350 == field_1350;
    }

    @Override
    public int hashCode() { return Double.hashCode(field_1352) * 31 * 31 + Double.hashCode(field_1351) * 31 + Double.hashCode(field_1350); }

    @Override
    public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}
