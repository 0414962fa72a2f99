package net.minecraft;

// Stand-in for Minecraft's Model (class_3879): something that renders into a vertex consumer.
public abstract class class_3879 {
    /** render(matrices, vertices, light, overlay, red, green, blue, alpha) */
    public abstract void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha);
}
