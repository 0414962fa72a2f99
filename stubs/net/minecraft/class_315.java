package net.minecraft;

import org.lwjgl.glfw.GLFW;

// Stand-in for Minecraft's GameOptions (class_315): the vanilla key mappings the mod reads,
// the camera perspective and the hidden-HUD flag.
public class class_315 {
    private static final class_3675.class_307 KEY = class_3675.class_307.field_1668;
    private static final class_3675.class_307 MOUSE = class_3675.class_307.field_1672;

    /**
     * Only the defaults: nothing is read from an options file, as the game's options are when
     * built.
     */
    public final class_304 field_1886 = new class_304("key.attack", MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    public final class_304 field_1904 = new class_304("key.use", MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    public final class_304 field_1903 = new class_304("key.jump", KEY, GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final class_304 field_1894 = new class_304("key.forward", KEY, GLFW.GLFW_KEY_W, "key.categories.movement");
    public final class_304 field_1832 = new class_304("key.sneak", KEY, GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public boolean field_1842;
    public class_5498 perspective = class_5498.FIRST_PERSON;

    public class_5498 method_31044() { return perspective; }
}
