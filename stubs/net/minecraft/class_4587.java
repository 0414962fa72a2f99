package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

// Stand-in for Minecraft's MatrixStack (class_4587): a stack of position and normal matrices (JOML).
public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    /** push: a copy of the top entry */
    public void method_22903() {
        class_4665 top = stack.peek();
        stack.push(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal)));
    }

    /** pop */
    public void method_22909() { stack.pop(); }

    /** peek */
    public class_4665 method_23760() { return stack.peek(); }

    /** The number of entries; 1 when every push was popped. */
    public int depth() { return stack.size(); }

    /** translate */
    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }

    /** translate (float) */
    public void method_46416(float x, float y, float z) { stack.peek().position.translate(x, y, z); }

    /** scale; normals take the inverse so they stay perpendicular */
    public void method_22905(float x, float y, float z) {
        class_4665 top = stack.peek();
        top.position.scale(x, y, z);
        top.normal.scale(1f / x, 1f / y, 1f / z);
    }

    /** multiply */
    public void method_22907(Quaternionf rotation) {
        class_4665 top = stack.peek();
        top.position.rotate(rotation);
        top.normal.rotate(rotation);
    }

    /** Entry: a position matrix and its normal matrix. */
    public static final class class_4665 {
        final Matrix4f position;
        final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        /** getPositionMatrix */
        public Matrix4f method_23761() { return position; }

        /** getNormalMatrix */
        public Matrix3f method_23762() { return normal; }
    }
}
