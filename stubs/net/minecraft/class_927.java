package net.minecraft;

// Stand-in for Minecraft's MobEntityRenderer (class_927): a living-entity renderer for mobs.
public abstract class class_927<T extends class_1308, M extends class_583<T>> extends class_922<T, M> {
    protected class_927(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
    }
}
