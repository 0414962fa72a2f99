/*
 * Plays cockpit audio for the piloted mech from static state that tick updates each client tick.
 * tick keeps one looping HumSound alive and restarts it once it reports done. It also counts down
 * two timers that space out the low-energy beep pair and the hull alarm, and a null mech drops the
 * hum reference. The boot and canopy methods play one-off sounds, while HumSound follows the mech
 * and stops itself once the player no longer rides it.
 */
package com.elrirel.client;

import com.elrirel.entity.MechEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1101;
import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

/** Looping cockpit hum while piloting, plus low-power / hull alarms. */
@Environment(EnvType.CLIENT)
public class CockpitSounds {

    /**
     * The current hum loop; it is replaced only when null or finished, so tick starts one loop at
     * a time.
     */
    private static HumSound hum;
    private static int lowPowerBeepTimer;
    private static int hullAlarmTimer;

    public static void tick(class_310 mc, MechEntity mech) {
        if (mech == null) {
            hum = null;
            return;
        }
        // Engine hum loop.
        if (hum == null || hum.method_4793()) {
            // A hum that stopped itself is replaced on the next tick as long as a mech is still
            // passed in.
            hum = new HumSound(mech);
            mc.method_1483().method_4873(hum);
        }
        if (lowPowerBeepTimer > 0) lowPowerBeepTimer--;
        if (hullAlarmTimer > 0) hullAlarmTimer--;

        float energyFrac = (float) mech.getEnergy() / mech.getMaxEnergy();
        // Below 15% energy a two-tone beep plays, the lower second note 4 ticks after the first,
        // repeating every 44 ticks.
        if (energyFrac < 0.15f && lowPowerBeepTimer <= 0) {
            mc.method_1483().method_4873(class_1109.method_4757(class_3417.field_18311.comp_349(), 0.55f, 0.5f));
            mc.method_1483().method_4872(class_1109.method_4757(class_3417.field_18311.comp_349(), 0.42f, 0.5f), 4);
            lowPowerBeepTimer = 44;
        }
        float hullFrac = mech.method_6032() / mech.method_6063();
        // Below 25% of maximum health an alarm repeats every 30 ticks.
        if (hullFrac < 0.25f && hullAlarmTimer <= 0) {
            mc.method_1483().method_4873(class_1109.method_4757(class_3417.field_15047.comp_349(), 0.5f, 0.7f));
            hullAlarmTimer = 30;
        }
    }

    /** Boot chirps (rising pitch) per sequence stage. */
    public static void bootChirp(class_310 mc, int stage) {
        // Pitch rises 0.25 per stage, e.g. stage 2 plays at 1.2.
        mc.method_1483().method_4873(class_1109.method_4757(
                class_3417.field_18311.comp_349(), 0.7f + stage * 0.25f, 0.6f));
    }

    public static void bootComplete(class_310 mc) {
        mc.method_1483().method_4873(class_1109.method_4757(class_3417.field_14703, 1.5f, 0.7f));
    }

    public static void canopyClose(class_310 mc) {
        mc.method_1483().method_4873(class_1109.method_4757(class_3417.field_14819, 0.7f, 0.7f));
    }

    /** Looping sound attached to the mech's position. */
    @Environment(EnvType.CLIENT)
    private static class HumSound extends class_1101 {

        private final MechEntity mech;

        HumSound(MechEntity mech) {
            super(class_3417.field_15045, class_3419.field_15254, class_5819.method_43047());
            this.mech = mech;
            // Repeats with no delay at low volume and starts at the mech's current position.
            this.field_5446 = true;
            this.field_5451 = 0;
            this.field_5442 = 0.35f;
            this.field_5441 = 0.6f;
            this.field_5439 = mech.method_23317();
            this.field_5450 = mech.method_23318();
            this.field_5449 = mech.method_23321();
        }

        @Override
        public void method_16896() {
            class_310 mc = class_310.method_1551();
            // Ends the loop once the local player leaves this mech or the mech is removed; tick
            // then starts a new loop if piloting continues.
            if (mc.field_1724 == null || mc.field_1724.method_5854() != mech || mech.method_31481()) {
                method_24876();
                return;
            }
            this.field_5439 = mech.method_23317();
            this.field_5450 = mech.method_23318();
            this.field_5449 = mech.method_23321();
            // Pitch drops when energy runs low.
            float energyFrac = (float) mech.getEnergy() / mech.getMaxEnergy();
            // Drops the pitch from 0.6 to 0.5 below 15% energy, the same threshold as the beep in
            // tick.
            this.field_5441 = energyFrac < 0.15f ? 0.5f : 0.6f;
        }
    }
}
