package net.minecraft;

// Stand-in for Minecraft's LidOpenable (class_2618): a lid's opening progress for rendering.
public interface class_2618 {
    float method_11274(float tickDelta);
}
