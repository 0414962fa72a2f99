/*
 * Registers three key bindings (dash, cargo, cycle target) and one end-of-tick handler that drives
 * lock-on and pilot input. Each tick, all queued presses are drained, and dash and cargo act only
 * while piloting. Single cycle-target presses are handled by the raw key hook instead. Holding
 * that key clears the lock rack once per hold, using a static counter and flag that persist across
 * ticks.
 */
package com.elrirel.client;

import com.elrirel.entity.MechEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side mech keybinds, registered into the vanilla Controls screen under
 * the {@code elrirel} category. Defaults are on {@code V}/{@code B}/{@code R}.
 */
@Environment(EnvType.CLIENT)
public class MechKeybinds {
    public static final String CATEGORY = "category.elrirel";

    public static class_304 dash;
    public static class_304 cargo;
    public static class_304 cycleTarget;

    /**
     * At the usual 20 client ticks per second, 12 ticks is about 0.6 seconds of holding.
     */
    private static final int CLEAR_HOLD_TICKS = 12;
    private static int cycleHoldTicks = 0;
    /**
     * Set once the rack has been cleared, so a continued hold does not clear again until the key
     * is released.
     */
    private static boolean cycleHoldFired = false;

    public static void init() {
        dash = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.elrirel.dash", class_3675.class_307.field_1668, GLFW.GLFW_KEY_V, CATEGORY));
        cargo = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.elrirel.cargo", class_3675.class_307.field_1668, GLFW.GLFW_KEY_B, CATEGORY));
        cycleTarget = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.elrirel.cycle_target", class_3675.class_307.field_1668, GLFW.GLFW_KEY_R, CATEGORY));

        ClientTickEvents.END_CLIENT_TICK.register(MechKeybinds::onTick);
    }

    /**
     * Raw key hook: a press of the key bound to target cycling cycles the lock-on
     * target, but only in the game window, with no screen open, while piloting.
     */
    public static void onRawKey(long window, int key, int action) {
        if (action != GLFW.GLFW_PRESS) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1755 != null || mc.field_1724 == null) return;
        // Events from any window other than the game window are ignored.
        if (window != mc.method_22683().method_4490()) return;
        if (!MechClientInput.isPiloting()) return;
        class_3675.class_306 bound = KeyBindingHelper.getBoundKeyOf(cycleTarget);
        // Only a binding of type field_1668, the type all three keys are registered with, can
        // match a raw key code, so a cycle bound to another type never fires from this hook.
        if (bound.method_1442() == class_3675.class_307.field_1668 && bound.method_1444() == key) MechLockOn.cycle(mc);
    }

    private static void onTick(class_310 client) {
        boolean piloting = MechClientInput.isPiloting();
        MechLockOn.tick(client);
        MechClientInput.tick(client);

        // Each loop drains every queued click even when not piloting, so presses made outside the
        // mech are not replayed later.
        while (dash.method_1436()) {
            if (piloting) MechClientInput.tryDash(client);
        }
        while (cargo.method_1436()) {
            if (piloting) MechClientInput.send(MechEntity.ACTION_MENU, -1);
        }
        while (cycleTarget.method_1436()) {
            /* Cycling itself is driven by the raw key hook; the clicks are only drained here. */
        }
        // An open screen counts as released. Example: holding from the first tick, the counter
        // reaches 12 on the twelfth tick and clears the rack, and further ticks do nothing until
        // release resets both fields.
        boolean held = piloting && client.field_1755 == null && isBoundKeyDown(client, cycleTarget);
        if (held) {
            cycleHoldTicks++;
            if (cycleHoldTicks >= CLEAR_HOLD_TICKS && !cycleHoldFired) {
                MechLockOn.clearRack(client);
                cycleHoldFired = true;
            }
        } else {
            cycleHoldTicks = 0;
            cycleHoldFired = false;
        }
    }

    private static boolean isBoundKeyDown(class_310 client, class_304 mapping) {
        class_3675.class_306 key = KeyBindingHelper.getBoundKeyOf(mapping);
        // field_1672 bindings are polled as mouse buttons through GLFW; other types are polled as
        // keyboard keys by code.
        if (key.method_1442() == class_3675.class_307.field_1672)
            return GLFW.glfwGetMouseButton(client.method_22683().method_4490(), key.method_1444()) == GLFW.GLFW_PRESS;
        return class_3675.method_15987(client.method_22683().method_4490(), key.method_1444());
    }
}
