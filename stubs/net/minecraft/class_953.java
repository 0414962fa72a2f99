package net.minecraft;

// Stand-in for Minecraft's FlyingItemEntityRenderer (class_953): draws a thrown entity as its item
// sprite at a scale; the sprite itself draws nothing here.
public class class_953<T extends class_1297 & class_3856> extends class_897<T> {
    private final float scale;

    public class_953(class_5617.class_5618 context, float scale, boolean lit) {
        super(context);
        this.scale = scale;
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        matrices.method_22905(scale, scale, scale);
        matrices.method_22909();
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    @Override
    public class_2960 method_3931(T entity) { return new class_2960("minecraft", "textures/atlas/blocks.png"); }
}
