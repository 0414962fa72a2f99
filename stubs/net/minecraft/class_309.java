package net.minecraft;

// Stand-in for Minecraft's Keyboard (class_309): the GLFW key callback. Keeps the held-key set and
// the key mappings in step, and hands presses to an open screen instead of the mappings.
public class class_309 {
    private final class_310 client;

    public class_309(class_310 client) {
        this.client = client;
    }

    /** onKey(window, key, scancode, action 0 release / 1 press / 2 repeat, modifiers); a mixin target. */
    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        if (window != client.method_22683().method_4490()) return;
        class_3675.class_306 k = class_3675.class_306.of(class_3675.class_307.field_1668, key);
        if (action == 0) {
            class_3675.HELD.remove(key);
            class_304.setKeyPressed(k, false);
            return;
        }
        class_3675.HELD.add(key);
        if (client.field_1755 != null) {
            client.field_1755.method_25404(key, scancode, modifiers);
        } else {
            class_304.setKeyPressed(k, true);
            if (action == 1) class_304.onKeyPressed(k);
        }
    }
}
