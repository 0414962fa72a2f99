package net.minecraft;

// Stand-in for Minecraft's EntityModel (class_583): a model posed per frame from its entity.
public abstract class class_583<T extends class_1297> extends class_3879 {
    /** setAngles(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch) */
    public abstract void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch);
}
