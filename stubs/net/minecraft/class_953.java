package net.minecraft;

// Stand-in for Minecraft's FlyingItemEntityRenderer (class_953): draws a thrown entity as its item
// sprite; nothing is drawn here, so the scale and lighting are not kept.
public class class_953<T extends class_1297 & class_3856> extends class_897<T> {
    public class_953(class_5617.class_5618 context, float scale, boolean lit) {
        super(context);
    }

    @Override
    public class_2960 method_3931(T entity) { return new class_2960("minecraft", "textures/atlas/blocks.png"); }
}
