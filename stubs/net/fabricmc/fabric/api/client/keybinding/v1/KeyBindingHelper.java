// Stand-in for Fabric API's KeyBindingHelper: mod key bindings, and the key each one is bound to now.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class KeyBindingHelper {
    private static final List<class_304> KEY_BINDINGS = new ArrayList<>();

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        KEY_BINDINGS.add(keyBinding);
        return keyBinding;
    }

    public static class_3675.class_306 getBoundKeyOf(class_304 keyBinding) {
        return keyBinding.getBoundKey();
    }

    /** Host-facing: every registered key binding, in registration order. */
    public static List<class_304> getKeyBindings() {
        return Collections.unmodifiableList(KEY_BINDINGS);
    }
}
