/*
 * Drives jetboot flight on the client at the end of each client tick. It picks thrust or hover
 * from the held keys, the stored energy and whether the player is airborne, and applies the
 * velocity change to the local player at once. After every REPORT_INTERVAL active ticks it sends
 * the mode and the tick count to the server. The count of unreported ticks is the only shared
 * state; it is cleared whenever the boots can't be used or neither mode is active, so each report
 * covers consecutive active ticks.
 */
package com.elrirel.client;

import com.elrirel.item.JetBootsItem;
import com.elrirel.network.MechNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Client-side jetboot control. Applies thrust / hover velocity locally (so flight
 * feels responsive) and periodically reports the active mode to the server.
 */
@Environment(EnvType.CLIENT)
public class JetBootsClient {

    private static final int REPORT_INTERVAL = 4; // ticks between server reports
    private static final double MAX_HORIZONTAL = 0.8;

    /**
     * Active ticks since the last report, sent as the report's tick count.
     */
    private static int unreportedTicks;

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(JetBootsClient::tick);
    }

    private static void tick(class_310 mc) {
        class_746 player = mc.field_1724;
        // No jetboot control while spectating, flying with abilities, riding or gliding.
        if (player == null || player.method_7325() || player.method_31549().field_7479
                || player.method_5854() != null || player.method_6128()) {
            reset();
            return;
        }
        class_1799 boots = player.method_6118(class_1304.field_6166);
        if (!(boots.method_7909() instanceof JetBootsItem jet)) {
            reset();
            return;
        }

        // Standing, touching water or being in lava leaves both modes off.
        boolean airborne = !player.method_24828() && !player.method_5799() && !player.method_5771();
        long energy = jet.getStoredEnergy(boots);

        // Thrust (hold jump) overrides hover; each needs energy for a full report interval.
        boolean thrust = airborne && mc.field_1690.field_1903.method_1434() && energy >= jet.thrustCost * REPORT_INTERVAL;
        // Hover needs the sneak key and gives way to thrust when both keys are held.
        boolean hover = !thrust && airborne && jet.hasHover() && mc.field_1690.field_1832.method_1434()
                && energy >= jet.hoverCost * REPORT_INTERVAL;

        if (thrust) {
            // Local accel feel: ascend + steer horizontally.
            class_243 velocity = player.method_18798();
            // Upward speed grows by accel each tick but never goes past maxRise.
            double vy = Math.min(velocity.field_1351 + jet.accel, jet.maxRise);
            double vx = velocity.field_1352;
            double vz = velocity.field_1350;
            class_243 look = player.method_5720();
            class_243 lean = new class_243(look.field_1352, 0, look.field_1350);
            if (lean.method_1027() > 0.0001) {
                // Adds a push of length steer along the look direction flattened to the horizontal
                // plane.
                lean = lean.method_1029().method_1021(jet.steer);
                vx += lean.field_1352;
                vz += lean.field_1350;
                double speed = Math.sqrt(vx * vx + vz * vz);
                // Horizontal speed is capped at 0.8, e.g. vx 0.6 and vz 0.8 give a speed of 1.0
                // and scale down to 0.48 and 0.64.
                if (speed > MAX_HORIZONTAL) {
                    vx *= MAX_HORIZONTAL / speed;
                    vz *= MAX_HORIZONTAL / speed;
                }
            }
            player.method_18800(vx, vy, vz);
            // Clearing the fall distance keeps a landing after flight from causing fall damage.
            player.field_6017 = 0;
        } else if (hover) {
            // Local damp feel.
            class_243 velocity = player.method_18798();
            // Hover only limits descent to 0.05 per tick and keeps any upward motion.
            if (velocity.field_1351 < -0.05) {
                player.method_18800(velocity.field_1352, -0.05, velocity.field_1350);
            }
            player.field_6017 = 0;
        }

        if (thrust || hover) {
            unreportedTicks++;
            if (unreportedTicks >= REPORT_INTERVAL) {
                class_2540 buf = PacketByteBufs.create();
                // Bit 1 marks thrust and bit 2 hover; only one is ever set, since hover requires
                // that thrust is off.
                buf.writeByte((thrust ? 1 : 0) | (hover ? 2 : 0));
                buf.writeByte(unreportedTicks);
                ClientPlayNetworking.send(MechNetworking.BOOTS_THRUST, buf);
                unreportedTicks = 0;
            }
        } else {
            unreportedTicks = 0;
        }
    }

    private static void reset() {
        unreportedTicks = 0;
    }
}
