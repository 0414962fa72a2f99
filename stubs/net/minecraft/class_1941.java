package net.minecraft;

// Stand-in for Minecraft's CollisionView (class_1941).
public interface class_1941 {
    boolean method_17892(class_1297 entity);
}
