package com.elrirel.network;

import com.elrirel.ElriRel;
import com.elrirel.entity.MechEntity;
import com.elrirel.item.JetBootsItem;
import com.elrirel.menu.TerminalMenu;
import com.elrirel.registry.ModSounds;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

/** Mech custom packets. */
public class MechNetworking {

    /** C2S: module action - byte action, int targetId, byte extraCount,
     *  int extras (at most 4). */
    public static final class_2960 MODULE_ACTION = ElriRel.id("module_action");

    /**
     * Registered here but no server receiver is added in initServer.
     */
    public static final class_2960 TERMINAL_LIST = ElriRel.id("terminal_list");

    /** C2S: terminal grid fill - int containerId, 9 template item stacks. */
    public static final class_2960 TERMINAL_FILL = ElriRel.id("terminal_fill");

    /** C2S: jet boots - byte flags (bit0 thrust, bit1 hover) + byte ticks; the
        server charges the energy and plays the exhaust effects. */
    public static final class_2960 BOOTS_THRUST = ElriRel.id("boots_thrust");

    public static void initServer() {
        // All buffer reads happen on the network thread before server.execute; the buffer must not
        // be touched inside the queued task.
        ServerPlayNetworking.registerGlobalReceiver(MODULE_ACTION, (server, player, handler, buf, responseSender) -> {
            byte action = buf.readByte();
            int targetId = buf.readInt();
            // A declared count above 4 is capped at 4 and a negative one gives an empty array; a
            // capped count leaves any extra ints unread.
            int extraCount = Math.min(buf.readByte(), 4);
            int[] extras = new int[Math.max(0, extraCount)];
            for (int i = 0; i < extras.length; i++) extras[i] = buf.readInt();
            server.execute(() -> {
                class_1297 vehicle = player.method_5854();
                // Actions are dropped unless the sender is seated in a mech by the time the task
                // runs on the server thread.
                if (vehicle instanceof MechEntity mech) {
                    mech.handleAction(player, action, targetId, extras);
                }
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(BOOTS_THRUST, (server, player, handler, buf, responseSender) -> {
            int movement = buf.readByte();
            // Client-asserted tick count is clamped server-side.
            int ticks = class_3532.method_15340(buf.readByte(), 1, 10);
            server.execute(() -> {
                class_1799 boots = player.method_6118(class_1304.field_6166);
                // Does nothing unless boots of this kind are worn in the feet slot at the time the
                // task runs.
                if (!(boots.method_7909() instanceof JetBootsItem jet)) return;
                boolean rise = (movement & 1) != 0;
                boolean hover = (movement & 2) != 0 && jet.hasHover();
                // Cost follows the asserted flags; hover only counts if the boots support it.
                long cost = (rise ? (long) jet.thrustCost * ticks : 0)
                          + (hover ? (long) jet.hoverCost * ticks : 0);
                // Flags that ask for nothing, or hover on boots without it, give a cost of 0 and
                // no effects. Example: thrust cost 5 over 4 ticks charges 20.
                if (cost <= 0 || !jet.tryUseEnergy(boots, cost)) return;

                // Reset fall distance while the boots are burning.
                player.field_6017 = 0;
                class_3218 level = player.method_51469();
                // Exhaust particles and an occasional thrust sound.
                if (rise) {
                    level.method_14199(class_2398.field_11240,
                        player.method_23317(), player.method_23318() + 0.1, player.method_23321(), 3, 0.12, 0.05, 0.12, 0.02);
                    level.method_14199(class_2398.field_11251,
                        player.method_23317(), player.method_23318(), player.method_23321(), 2, 0.1, 0.05, 0.1, 0.01);
                    // Sound on about half the packets, with a slightly varied pitch.
                    if (player.method_6051().method_43048(2) == 0) level.method_8396(null, player.method_24515(),
                        ModSounds.JET_THRUST, class_3419.field_15248,
                        0.45F, 0.95F + player.method_6051().method_43057() * 0.1F);
                } else {
                    // Hover: a single lighter puff.
                    level.method_14199(class_2398.field_11207,
                        player.method_23317(), player.method_23318() + 0.1, player.method_23321(), 1, 0.15, 0.05, 0.15, 0);
                }
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(TERMINAL_FILL, (server, player, handler, buf, responseSender) -> {
            int syncId = buf.readInt();
            class_1799[] templates = new class_1799[9];
            for (int i = 0; i < 9; i++) templates[i] = buf.method_10819();
            server.execute(() -> {
                var open = player.field_7512;
                // The sync id check drops fills aimed at a terminal menu that has since been
                // closed or replaced.
                if (open instanceof TerminalMenu menu && open.field_7763 == syncId) {
                    menu.fillGrid(player, templates);
                }
            });
        });
    }
}
