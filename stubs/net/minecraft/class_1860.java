package net.minecraft;

// Stand-in for Minecraft's Recipe (class_1860): matches an input inventory and crafts its result.
public interface class_1860<C extends class_1263> {
    boolean matches(C inventory, class_1937 world);

    /** craft */
    class_1799 method_8116(C inventory, class_5455 registryManager);
}
