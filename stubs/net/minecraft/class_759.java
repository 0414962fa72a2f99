package net.minecraft;

// Stand-in for Minecraft's HeldItemRenderer (class_759): the first-person hands pass. Nothing is
// drawn here; the method exists as the mixin target.
public class class_759 {
    /** renderItem(tickDelta, matrices, vertexConsumers, player, light) */
    public void method_22976(float tickDelta, class_4587 matrices, class_4597.class_4598 vertexConsumers, class_746 player, int light) {}
}
