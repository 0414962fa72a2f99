package net.minecraft;

// Stand-in for Minecraft's WorldView (class_4538).
public interface class_4538 extends class_1920, class_1941, class_1922 {
    /**
     * Only three of WorldView's own methods appear here.
     */
    boolean method_22340(class_2338 pos);
    class_5455 method_30349();
    int method_8624(class_2902.class_2903 type, int x, int z);
}
