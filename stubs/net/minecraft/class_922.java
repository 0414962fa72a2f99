package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's LivingEntityRenderer (class_922): scales, poses and renders the model
// with its texture, then each feature layer. Limb swing is 0 (the stand-in tracks no limb animation).
public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    protected final M model;
    protected final List<class_3887<T, M>> features = new ArrayList<>();

    protected class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.field_4673 = shadowRadius;
    }

    @Override
    public M getModel() { return model; }

    /** addFeature */
    protected final boolean method_4046(class_3887<T, M> feature) { return features.add(feature); }

    /** scale: hook to scale the model; none by default. */
    protected void method_4042(T entity, class_4587 matrices, float tickDelta) {}

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        method_4072(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    /** render (the typed living-entity version) */
    public void method_4072(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        method_4042(entity, matrices, tickDelta);
        float age = entity.field_6012 + tickDelta;
        float headYaw = entity.field_6241 - entity.field_6283, pitch = entity.method_36455();
        model.method_2819(entity, 0f, 0f, age, headYaw, pitch);
        class_4588 vertices = vertexConsumers.getBuffer(class_1921.method_23578(method_3931(entity)));
        model.method_2828(matrices, vertices, light, class_4608.field_21444, 1f, 1f, 1f, 1f);
        for (class_3887<T, M> feature : features)
            feature.method_4199(matrices, vertexConsumers, light, entity, 0f, 0f, tickDelta, age, headYaw, pitch);
        matrices.method_22909();
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }
}
