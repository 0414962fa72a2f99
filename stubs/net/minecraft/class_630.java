package net.minecraft;

import java.util.List;
import java.util.Map;
import org.joml.Quaternionf;

// Stand-in for Minecraft's ModelPart (class_630): a baked part with its pose, cuboids and named
// children. Rendering applies the pose and walks the visible tree, emitting the eight corners of each
// cuboid with the tint (no faces or UVs).
public final class class_630 {
    /** pivot in 1/16 block units (field_3656 is pivotY) */
    public float pivotX, field_3656, pivotZ;
    /** pitch, yaw, roll in radians */
    public float field_3654, field_3675, field_3674;
    public boolean field_3665 = true;
    public final List<class_5606.Cuboid> cuboids;
    private final Map<String, class_630> children;

    public class_630(List<class_5606.Cuboid> cuboids, Map<String, class_630> children) {
        this.cuboids = cuboids;
        this.children = children;
    }

    /** getChild; a missing name is a programming error, as in the game. */
    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) throw new IllegalArgumentException("Can't find part " + name);
        return child;
    }

    /** rotate: moves the stack to this part's pivot (1/16 block units) and turns it. */
    public void method_22703(class_4587 matrices) {
        matrices.method_46416(pivotX / 16f, field_3656 / 16f, pivotZ / 16f);
        if (field_3654 != 0 || field_3675 != 0 || field_3674 != 0)
            matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
    }

    /** render(matrices, vertices, light, overlay) */
    public void method_22698(class_4587 matrices, class_4588 vertices, int light, int overlay) {
        method_22699(matrices, vertices, light, overlay, 1f, 1f, 1f, 1f);
    }

    /** render with a tint; a hidden part skips its children too. */
    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, float r, float g, float b, float a) {
        if (!field_3665) return;
        matrices.method_22903();
        method_22703(matrices);
        org.joml.Matrix4f m = matrices.method_23760().method_23761();
        for (class_5606.Cuboid c : cuboids) for (int corner = 0; corner < 8; corner++) {
            vertices.method_22918(m, (c.x() + (corner & 1) * c.sizeX()) / 16f, (c.y() + (corner >> 1 & 1) * c.sizeY()) / 16f,
                    (c.z() + (corner >> 2 & 1) * c.sizeZ()) / 16f)
                .method_1336((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255))
                .method_22922(overlay).method_22916(light).method_1344();
        }
        for (class_630 child : children.values()) child.method_22699(matrices, vertices, light, overlay, r, g, b, a);
        matrices.method_22909();
    }
}
