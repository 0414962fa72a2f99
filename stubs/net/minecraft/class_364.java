package net.minecraft;

// Stand-in for Minecraft's Element (class_364): something on a screen that takes mouse and key
// input. Each handler answers whether it used the event.
public interface class_364 {
    /** isFocused */
    default boolean method_25370() { return false; }

    default void setFocused(boolean focused) {}

    /** charTyped */
    default boolean method_25400(char chr, int modifiers) { return false; }

    /** mouseScrolled */
    default boolean method_25401(double mouseX, double mouseY, double amount) { return false; }

    /** mouseClicked */
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }

    /** keyPressed */
    default boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }
}
