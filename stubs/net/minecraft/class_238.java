package net.minecraft;

// Stand-in for Minecraft's Box (class_238): an axis-aligned box.
public class class_238 {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public class_238(class_2338 pos) {
        this(pos.method_10263(), pos.method_10264(), pos.method_10260(), pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
    }

    public class_238(class_243 a, class_243 b) {
        this(a.field_1352, a.field_1351, a.field_1350, b.field_1352, b.field_1351, b.field_1350);
    }

    public class_243 method_1005() { return new class_243((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2); }
    public class_238 method_1009(double x, double y, double z) { return new class_238(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }
    public class_238 method_1014(double d) { return method_1009(d, d, d); }
    public class_238 method_997(class_243 v) { return offset(v.field_1352, v.field_1351, v.field_1350); }

    public class_238 offset(double x, double y, double z) { return new class_238(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }

    public boolean intersects(class_238 o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public boolean contains(class_243 p) {
        return p.field_1352 >= minX && p.field_1352 < maxX && p.field_1351 >= minY && p.field_1351 < maxY && p.field_1350 >= minZ && p.field_1350 < maxZ;
    }

    /** Where the segment from a to b first enters this box, or null (slab method). */
    public class_243 raycast(class_243 a, class_243 b) {
        // On a miss this gives null, where the game's Box.raycast returns an empty Optional.
        double t0 = 0, t1 = 1;
        double[] s = {a.field_1352, a.field_1351, a.field_1350}, d = {b.field_1352 - s[0], b.field_1351 - s[1], b.field_1350 - s[2]};
        double[] lo = {minX, minY, minZ}, hi = {maxX, maxY, maxZ};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-9) {
                if (s[i] < lo[i] || s[i] > hi[i]) return null;
                continue;
            }
            double u = (lo[i] - s[i]) / d[i], v = (hi[i] - s[i]) / d[i];
            t0 = Math.max(t0, Math.min(u, v));
            t1 = Math.min(t1, Math.max(u, v));
            if (t0 > t1) return null;
        }
        return a.method_35590(b, t0);
    }
}
