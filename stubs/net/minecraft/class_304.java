package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for Minecraft's KeyBinding (class_304): a named key mapping with a held state and a
// queue of clicks, fed by key events through setKeyPressed/onKeyPressed.
public class class_304 {
    /** Every mapping by translation key; a newer mapping of the same name replaces the old one. */
    public static final Map<String, class_304> ALL = new LinkedHashMap<>();

    public final String name;
    public final String category;
    private class_3675.class_306 boundKey;
    private boolean pressed;
    private int clicks;

    public class_304(String name, class_3675.class_307 type, int code, String category) {
        this.name = name;
        this.category = category;
        this.boundKey = class_3675.class_306.of(type, code);
        ALL.put(name, this);
    }

    public class_3675.class_306 getBoundKey() { return boundKey; }

    /** Held state of every mapping bound to the key. */
    public static void setKeyPressed(class_3675.class_306 key, boolean pressed) {
        for (class_304 k : ALL.values()) if (k.boundKey == key) k.pressed = pressed;
    }

    /** A press queues one click on every mapping bound to the key. */
    public static void onKeyPressed(class_3675.class_306 key) {
        for (class_304 k : ALL.values()) if (k.boundKey == key) k.clicks++;
    }

    /** isPressed */
    public boolean method_1434() { return pressed; }

    /** wasPressed: consumes one queued click. */
    public boolean method_1436() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** getBoundKeyLocalizedText */
    public class_2561 method_16007() { return class_2561.method_43470(boundKey.displayName()); }
}
