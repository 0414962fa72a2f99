package net.minecraft;

// Stand-in for Minecraft's HeightLimitView (class_5539).
public interface class_5539 {
    int method_31600();
    int method_31607();
}
