package com.elrirel.client;

import com.elrirel.client.hud.MechHud;
import com.elrirel.entity.MechEntity;
import com.elrirel.network.MechNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_310;

/** Client side: turns keypresses into transient action packets while piloting a mech. */
@Environment(EnvType.CLIENT)
public class MechClientInput {

    /**
     * Client-side send cooldowns in ticks; they limit packets but do not enforce server cooldowns.
     */
    private static int rightSendTimer, leftSendTimer, jumpTimer, dashTimer, missileTimer;
    /** Ticks remaining on the recoil animation for the right / left arm. */
    public static int rightRecoil, leftRecoil;
    /** Whether a mech was piloted last tick; used to start the boot sequence on mount. */
    private static boolean wasPiloting;

    public static boolean isPiloting() {
        class_310 mc = class_310.method_1551();
        return mc.field_1724 != null && mc.field_1724.method_5854() instanceof MechEntity;
    }

    public static MechEntity getMech() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && mc.field_1724.method_5854() instanceof MechEntity mech) return mech;
        return null;
    }

    /** Fires one arm (true = right, false = left); held keys re-send each cooldown. */
    public static boolean tryFire(boolean rightArm) {
        if (!isPiloting()) return false;
        // Copies the timer value; the fields are set below and only count down in tick.
        int timer = rightArm ? rightSendTimer : leftSendTimer;
        if (timer <= 0) {
            // Recoil kick plays on every shot, regardless of power state.
            send(rightArm ? MechEntity.ACTION_RIGHT_ARM : MechEntity.ACTION_LEFT_ARM, MechLockOn.getTargetId());
            if (rightArm) { rightSendTimer = 6; rightRecoil = 6; }
            else { leftSendTimer = 6; leftRecoil = 6; }
        }
        // Returns true while piloting even on cooldown, so the caller treats the key as handled.
        return true;
    }

    /** Missile salvo, or drone dispatch when no salvo can be fired. */
    public static boolean tryFireMissiles() {
        MechEntity mech = getMech();
        if (mech == null) return false;
        // A salvo needs 30 energy here and goes out with extra locked targets; the cooldown is 80
        // ticks, as the server's.
        if (missileTimer <= 0 && mech.hasMissiles() && mech.getEnergy() >= 30) {
            send(MechEntity.ACTION_MISSILES, MechLockOn.getTargetId(), MechLockOn.getExtraTargetIds());
            missileTimer = 80;
        } else if (missileTimer <= 0 && mech.hasDrone()) {
            // Same action code without extra targets, with a shorter 20-tick cooldown.
            send(MechEntity.ACTION_MISSILES, MechLockOn.getTargetId());
            missileTimer = 20;
        }
        return true;
    }

    public static int missileCooldown() {
        return missileTimer;
    }

    public static void tick(class_310 mc) {
        // Timers count down before mount checks, so cooldowns also expire while not piloting.
        if (rightSendTimer > 0) rightSendTimer--;
        if (leftSendTimer > 0) leftSendTimer--;
        if (jumpTimer > 0) jumpTimer--;
        if (dashTimer > 0) dashTimer--;
        if (missileTimer > 0) missileTimer--;
        if (rightRecoil > 0) rightRecoil--;
        if (leftRecoil > 0) leftRecoil--;

        MechEntity mech = getMech();
        // Cockpit power-up sequence on mount.
        boolean piloting = mech != null;
        // Boot and canopy sound run once, on the first tick a mech is piloted.
        if (piloting && !wasPiloting) {
            MechHud.beginBoot();
            CockpitSounds.canopyClose(mc);
        }
        wasPiloting = piloting;
        MechHud.tickBoot(mc);
        // Called with null as well, so it can drop the hum after dismounting.
        CockpitSounds.tick(mc, mech);
        if (mech == null || mc.field_1724 == null) return;

        if (mc.field_1690.field_1886.method_1434()) tryFire(true);
        if (mc.field_1690.field_1904.method_1434()) tryFire(false);

        // Client-predicted movement; the state is also sent to the server.
        boolean thrustSent = false;
        // Jump only from the ground with at least 4 energy, at most once per 8 ticks.
        if (mc.field_1690.field_1903.method_1434() && mech.method_24828() && jumpTimer <= 0 && mech.getEnergy() >= 4) {
            mech.clientJump();
            jumpTimer = 8;
            send(MechEntity.ACTION_THRUST, -1);
            thrustSent = true;
        }
        if (!mech.method_24828() && mech.hasWings() && mech.getEnergy() > 0) {
            boolean flying = false;
            if (mc.field_1690.field_1903.method_1434()) {
                mech.clientHover();
                flying = true;
            }
            // Forward key: flies where the player looks.
            if (mc.field_1690.field_1894.method_1434()) {
                mech.clientFly(mc.field_1724.method_5720());
                flying = true;
            }
            // At most one fly/jump packet per tick, even if jump and flight both happen.
            if (flying && !thrustSent) {
                send(MechEntity.ACTION_THRUST, -1);
            }
        }
    }

    /** Dash (works mid-air). Direction comes from the movement keys and the client rotation. */
    public static void tryDash(class_310 mc) {
        MechEntity mech = getMech();
        if (mech == null || mc.field_1724 == null) return;
        // Dash needs thrusters and 20 energy; cooldown is 24 ticks.
        if (dashTimer <= 0 && mech.hasThrusters() && mech.getEnergy() >= 20) {
            float forward = mc.field_1724.field_3913.field_3905;
            float strafeLeft = mc.field_1724.field_3913.field_3907;
            class_243 direction;
            if (Math.abs(forward) > 0.01f || Math.abs(strafeLeft) > 0.01f) {
                class_243 fwd = class_243.method_1030(0, mc.field_1724.method_36454());
                // Yaw minus 90 degrees gives the player's left, matching a positive strafe value.
                class_243 left = class_243.method_1030(0, mc.field_1724.method_36454() - 90f);
                // Not normalized, so diagonal input gives a longer vector than one key alone.
                direction = fwd.method_1021(forward).method_1019(left.method_1021(strafeLeft));
            } else {
                // No movement keys held: dash the way the player is looking.
                direction = mc.field_1724.method_5720();
            }
            mech.clientDash(direction);
            dashTimer = 24;
            send(MechEntity.ACTION_DASH, -1);
        }
    }

    // Action codes: 0 fire right, 1 fire left, 2 dash, 4 jump/fly, 5 missile salvo or drone.
    public static void send(byte action, int targetId) {
        send(action, targetId, new int[0]);
    }

    public static void send(byte action, int targetId, int[] extraTargets) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeByte(action);
        buf.writeInt(targetId);
        // Count is written as one byte, so more than 127 extra targets would read back negative.
        buf.writeByte(extraTargets.length);
        for (int extra : extraTargets) buf.writeInt(extra);
        ClientPlayNetworking.send(MechNetworking.MODULE_ACTION, buf);
    }
}
