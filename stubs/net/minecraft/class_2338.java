/*
 * Block coordinates with neighbour offsets, a long packing and box iteration.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's BlockPos (class_2338): block coordinates, packed to a long as x26/z26/y12 bits.
public class class_2338 extends class_2382 {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    public class_2338(int x, int y, int z) { super(x, y, z); }

    public class_2338(double x, double y, double z) {
        this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_2338 method_10062() { return new class_2338(x, y, z); }

    public long method_10063() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    public static class_2338 method_10092(long l) {
        return new class_2338((int) (l >> 38), (int) (l << 52 >> 52), (int) (l << 26 >> 38));
    }

    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }
    public class_2338 method_10093(class_2350 d) { return method_10069(d.getOffsetX(), d.getOffsetY(), d.getOffsetZ()); }
    public class_2338 method_10084() { return method_10069(0, 1, 0); }
    public class_2338 method_10086(int n) { return method_10069(0, n, 0); }
    public class_2338 method_10074() { return method_10069(0, -1, 0); }
    public class_2338 method_10095() { return method_10069(0, 0, -1); }
    public class_2338 method_10072() { return method_10069(0, 0, 1); }
    public class_2338 method_10067() { return method_10069(-1, 0, 0); }
    public class_2338 method_10078() { return method_10069(1, 0, 0); }

    public class_243 method_46558() { return new class_243(x + 0.5, y + 0.5, z + 0.5); }

    /** Every position in the box spanned by the two corners, x fastest. */
    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        List<class_2338> out = new ArrayList<>();
        // Builds a list of fresh positions stepping z before y, unlike the game, which reuses one
        // mutable position and steps y before z.
        for (int y = Math.min(a.y, b.y); y <= Math.max(a.y, b.y); y++)
            for (int z = Math.min(a.z, b.z); z <= Math.max(a.z, b.z); z++)
                for (int x = Math.min(a.x, b.x); x <= Math.max(a.x, b.x); x++) out.add(new class_2338(x, y, z));
        return out;
    }

    // Stand-in for Minecraft's BlockPos.Mutable (class_2339).
    public static class class_2339 extends class_2338 {
        public class_2339() { super(0, 0, 0); }

        public class_2338.class_2339 method_10103(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}
