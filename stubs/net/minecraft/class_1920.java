package net.minecraft;

// Stand-in for Minecraft's BlockRenderView (class_1920).
public interface class_1920 {
    boolean method_8311(class_2338 pos);
}
