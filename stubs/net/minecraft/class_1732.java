package net.minecraft;

// Stand-in for Minecraft's RecipeUnlocker (class_1732): may this player craft that recipe? Always yes here.
public interface class_1732 {
    default boolean method_7665(class_1937 world, class_3222 player, class_1860<?> recipe) { return true; }
}
