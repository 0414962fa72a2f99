package net.minecraft;

// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): renders players. The player model
// is empty here; the class exists for its render method, a mixin target.
public class class_1007 extends class_922<class_742, class_583<class_742>> {
    public class_1007(class_5617.class_5618 context) {
        super(context, new class_583<>() {
            @Override
            public void method_2819(class_742 e, float a, float b, float c, float d, float f) {}

            @Override
            public void method_2828(class_4587 m, class_4588 v, int l, int o, float r, float g, float b, float a) {}
        }, 0.5f);
    }

    @Override
    public class_2960 method_3931(class_742 player) { return new class_2960("minecraft", "textures/entity/player/wide/steve.png"); }

    /** render(player, yaw, tickDelta, matrices, vertexConsumers, light) */
    public void method_4215(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        super.method_4072(player, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    @Override
    public void method_4072(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        method_4215(player, yaw, tickDelta, matrices, vertexConsumers, light);
    }
}
