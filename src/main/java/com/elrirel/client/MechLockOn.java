package com.elrirel.client;

import com.elrirel.entity.MechEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3959;
import net.minecraft.class_746;

/**
 * Client-side lock-on rack. The primary target is auto-acquired (up to
 * {@link #ACQUIRE_ANGLE_DEG} of center); tapping {@link MechKeybinds#cycleTarget}
 * adds further locks, preferring targets within {@link #PAINT_ANGLE_DEG}, up to
 * {@link #MAX_LOCKS}. Holding Cycle clears the whole rack.
 */
@Environment(EnvType.CLIENT)
public class MechLockOn {
    /**
     * Acquisition range; held locks persist out to HOLD_RANGE, so a target can drift 8 blocks
     * further before it drops.
     */
    public static final double LOCK_RANGE = 48.0;
    public static final int MAX_LOCKS = 3;
    private static final double ACQUIRE_ANGLE_DEG = 22.0;
    private static final double PAINT_ANGLE_DEG = 60.0;
    /**
     * Larger than LOCK_RANGE so targets near the edge do not flicker in and out of lock.
     */
    private static final double HOLD_RANGE = 56.0;

    /* Index 0 is the primary (auto-acquired); the rest are extras added by Cycle. */
    private static final List<class_1309> targets = new ArrayList<>();

    public static class_1309 getTarget() {
        return targets.isEmpty() ? null : targets.get(0);
    }

    public static int getTargetId() {
        class_1309 primary = getTarget();
        return primary != null ? primary.method_5628() : -1;
    }

    public static List<class_1309> getTargets() {
        return targets;
    }

    /** Entity ids of every held target beyond the primary. */
    public static int[] getExtraTargetIds() {
        // Max with 0 keeps the length non-negative when the rack is empty.
        int[] ids = new int[Math.max(0, targets.size() - 1)];
        for (int i = 0; i < ids.length; i++) ids[i] = targets.get(i + 1).method_5628();
        return ids;
    }

    /** Per-client-tick: drop lost holds, and auto-acquire the primary if none is held. */
    public static void tick(class_310 mc) {
        class_746 player = mc.field_1724;
        // Leaving the mech, or having no player, empties the rack at once.
        if (player == null || !(player.method_5854() instanceof MechEntity mech)) {
            targets.clear();
            return;
        }

        targets.removeIf(target -> !canHold(mech, target));

        // Auto-acquire fills only an empty rack, so extras never push out a held primary.
        if (targets.isEmpty()) {
            class_1309 best = findBest(player, mech, ACQUIRE_ANGLE_DEG, true);
            if (best != null) {
                targets.add(best);
                // Index 0 gives the lowest lock pitch, 1.4.
                playLockSound(mc, 0);
            }
        }
    }

    /**
     * Tap-to-cycle: adds one lock from the forward {@link #PAINT_ANGLE_DEG} cone,
     * falling back to the nearest target in any direction when the cone is empty.
     * Blips instead when the rack is full or nothing can be locked.
     */
    public static void cycle(class_310 mc) {
        class_746 player = mc.field_1724;
        if (player == null || !(player.method_5854() instanceof MechEntity mech)) return;
        // At MAX_LOCKS (3) the tap is refused; nothing already held is replaced.
        if (targets.size() >= MAX_LOCKS) {
            denyBlip(mc);
            return;
        }

        class_1309 next = findBest(player, mech, PAINT_ANGLE_DEG, true);
        if (next == null)
            next = findBest(player, mech, 360f, false); /* cone empty -> any direction */
        if (next != null) {
            targets.add(next);
            // Pitch rises with rack position: the second lock plays at 1.7, the third at 2.0.
            playLockSound(mc, targets.size() - 1);
        } else {
            denyBlip(mc);
        }
    }

    /**
     * Best lock candidate: within {@link #LOCK_RANGE}, alive, line of sight,
     * not already held, inside {@code maxAngleDeg}. {@code byAngle} ranks the
     * pick by cone angle; otherwise nearest-first.
     */
    private static class_1309 findBest(class_1657 player, MechEntity mech, double maxAngleDeg, boolean byAngle) {
        class_238 search = mech.method_5829().method_1014(LOCK_RANGE);
        // Excludes the pilot, the own mech, held targets, and any mech this player is riding.
        List<class_1309> candidates = new ArrayList<>(player.method_37908().method_8390(class_1309.class, search,
            e -> e != player && e != mech && !targets.contains(e)
                && e.method_5805() && !(e instanceof MechEntity otherMech && otherMech.method_5626(player))
                && isAcquirable(player, mech, e, maxAngleDeg)));
        if (byAngle)
            candidates.sort(Comparator.comparingDouble(e -> angleTo(player, e)));
        else
            candidates.sort(Comparator.comparingDouble(e -> e.method_5858(mech)));
        return candidates.isEmpty() ? null : candidates.get(0);
    }

    /** Alive, not spectating, in range, LOS-clear, inside {@code maxAngleDeg} (pass 360 to ignore cone). */
    private static boolean isAcquirable(class_1657 player, MechEntity mech, class_1309 candidate, double maxAngleDeg) {
        if (!candidate.method_5805() || candidate.method_7325()) return false;
        if (candidate.method_5739(mech) > LOCK_RANGE) return false;
        // The cone test uses the player's look direction, not the mech's.
        if (maxAngleDeg < 360 && angleTo(player, candidate) > maxAngleDeg) return false;
        class_243 eye = player.method_33571();
        class_243 center = candidate.method_5829().method_1005();
        // The ray runs from the player's eye to the candidate's box center; any block hit blocks
        // the lock.
        class_239 hit = player.method_37908().method_17742(new class_3959(
            eye, center, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player
        ));
        return hit.method_17783() == class_239.class_240.field_1333;
    }

    /** Drop every held lock (sound only when there was something to clear). */
    public static void clearRack(class_310 mc) {
        if (!targets.isEmpty()) {
            targets.clear();
            // No sound when the rack is already empty, so holding the key with no locks stays
            // silent.
            mc.method_1483().method_4873(class_1109.method_4757(class_3417.field_14624.comp_349(), 0.7f, 0.6f));
        }
    }

    /** A held lock survives while alive, not spectating, not removed and within
     * {@link #HOLD_RANGE}. Line of sight is only checked at acquisition. */
    private static boolean canHold(MechEntity mech, class_1309 target) {
        if (!target.method_5805() || target.method_7325() || target.method_31481()) return false;
        // Distance is measured from the mech, not the pilot.
        return target.method_5739(mech) <= HOLD_RANGE;
    }

    private static double angleTo(class_1657 player, class_1309 candidate) {
        class_243 look = player.method_5720();
        class_243 toTarget = candidate.method_5829().method_1005().method_1020(player.method_33571()).method_1029();
        // Clamped because rounding can push the dot product of unit vectors just past ±1, where
        // acos returns NaN.
        double dot = Math.max(-1.0, Math.min(1.0, look.method_1026(toTarget)));
        return Math.toDegrees(Math.acos(dot));
    }

    private static void playLockSound(class_310 mc, int lockIndex) {
        /* Each further lock rings a touch higher so a multi-lock rack is audible. */
        mc.method_1483().method_4873(class_1109.method_4757(
            class_3417.field_14627, 1.4f + lockIndex * 0.3f, 0.4f));
    }

    /** Dull thud when a Cycle can't add a lock (and doesn't clear held locks). */
    private static void denyBlip(class_310 mc) {
        mc.method_1483().method_4873(class_1109.method_4757(class_3417.field_15204.comp_349(), 0.8f, 0.5f));
    }
}
