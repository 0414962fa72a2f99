package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// Stand-in for Minecraft's InputUtil (class_3675): keys (type + GLFW code) and the set of keyboard
// keys held down, which the keyboard handler keeps up to date.
public class class_3675 {
    public static final Set<Integer> HELD = new HashSet<>();

    /** isKeyPressed(window, keyCode); the stand-in has one window. */
    public static boolean method_15987(long window, int code) { return HELD.contains(code); }

    /** A key; one instance per (type, code), so keys compare by identity like the game's. */
    public static final class class_306 {
        private static final Map<String, class_306> KEYS = new HashMap<>();
        private final class_307 type;
        private final int code;

        private class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        public static class_306 of(class_307 type, int code) {
            return KEYS.computeIfAbsent(type + ":" + code, k -> new class_306(type, code));
        }

        /** getCategory */
        public class_307 method_1442() { return type; }

        /** getCode */
        public int method_1444() { return code; }

        /** What a key shows in the controls list: letters and digits as themselves. */
        public String displayName() {
            if (type == class_307.field_1672) return "Button " + (code + 1);
            if (code == 32) return "Space";
            if ((code >= 'A' && code <= 'Z') || (code >= '0' && code <= '9')) return String.valueOf((char) code);
            return "Key " + code;
        }
    }

    /** Key type: field_1668 keyboard (KEYSYM), field_1672 mouse button. */
    public enum class_307 {
        field_1668, field_1672;
    }
}
