package net.minecraft;

// Stand-in for Minecraft's WorldRenderer (class_761): the box outline helper, emitting the 12 edges
// of a box as line vertices.
public class class_761 {
    /** drawBox(matrices, consumer, box, r, g, b, a) */
    public static void method_22982(class_4587 matrices, class_4588 lines, class_238 box, float r, float g, float b, float a) {
        org.joml.Matrix4f m = matrices.method_23760().method_23761();
        double[] xs = {box.minX, box.maxX}, ys = {box.minY, box.maxY}, zs = {box.minZ, box.maxZ};
        // Each edge joins two corners that differ in exactly one axis (corner bits x=1, y=2, z=4).
        for (int c = 0; c < 8; c++) {
            for (int axis = 1; axis < 8; axis <<= 1) {
                if ((c & axis) != 0) continue;
                int d = c | axis;
                for (int p : new int[] {c, d}) {
                    lines.method_22918(m, (float) xs[p & 1], (float) ys[(p >> 1) & 1], (float) zs[(p >> 2) & 1])
                        .method_1336((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255)).method_1344();
                }
            }
        }
    }
}
