package com.elrirel.entity;

import com.elrirel.registry.ModEntities;
import com.elrirel.registry.ModSounds;

import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3959;

/**
 * The mech's support drone. It looks for the nearest visible monster within
 * {@link #RANGE} of itself and zaps it for {@link #LASER_DAMAGE}, then waits
 * out a cooldown. The drone has no gravity or collision, cannot be hurt or
 * picked, and retires after {@link #LIFETIME} ticks.
 */
public class DroneEntity extends class_1297 {

    private static final int LIFETIME = 600;
    private static final double RANGE = 16.0;
    private static final float LASER_DAMAGE = 5.0F;

    private int life = LIFETIME;
    private int fireCooldown;

    /**
     * Stays -1 when the drone is built without an owner; the id is not written to the saved tag,
     * so it is not restored on load.
     */
    private int ownerId = -1;

    public DroneEntity(class_1299<? extends DroneEntity> type, class_1937 level) {
        super(type, level);
        this.method_5875(true);
        this.field_5960 = true;
    }

    public DroneEntity(class_1937 level, MechEntity owner) {
        this(ModEntities.DRONE, level);
        this.ownerId = owner.method_5628();
    }

    @Override
    protected void method_5693() {
        // No synced data.
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // The client only draws particles and returns early; lifetime, targeting and damage all
        // run on the server.
        if (method_37908().field_9236) {
            // Client-side hover particles drifting down beneath the drone.
            if (field_6012 % 4 == 0) {
                method_37908().method_8406(
                        class_2398.field_29644,
                        method_23317() + (field_5974.method_43058() - 0.5) * 0.6,
                        method_23318() - 0.15,
                        method_23321() + (field_5974.method_43058() - 0.5) * 0.6,
                        0.0, -0.04, 0.0
                );
            }
            return;
        }

        // Life is decremented before the check, so a fresh drone with 600 ticks retires on its
        // 600th server tick.
        if (--life <= 0) {
            retire();
            return;
        }

        if (fireCooldown > 0) {
            fireCooldown--;
        }
        // Firing is checked only on ticks where the age is a multiple of 5, so after the 22-tick
        // cooldown the next shot can wait up to 4 more ticks.
        if (fireCooldown <= 0 && field_6012 % 5 == 0) {
            class_1309 target = findTarget();
            if (target != null) {
                zap(target);
                // The cooldown is set only when a shot lands on a target; with nothing in range
                // the drone keeps searching every 5 ticks.
                fireCooldown = 22;
            }
        }
    }

    /** Nearest visible monster within {@link #RANGE} of the drone, or null if none. */
    private class_1309 findTarget() {
        // The search box is flattened vertically to 60% of the range, so monsters more than 9.6
        // blocks above or below the drone's box are ignored.
        class_238 area = method_5829().method_1009(RANGE, RANGE * 0.6, RANGE);
        List<class_1588> monsters = method_37908().method_8390(
                class_1588.class,
                area,
                monster -> monster.method_5805() && hasLineOfSight(monster)
        );
        // Distance is compared squared, which gives the same order as true distance without a
        // square root.
        return monsters.stream()
                .min(Comparator.comparingDouble(monster -> monster.method_5858(this)))
                .orElse(null);
    }

    private boolean hasLineOfSight(class_1309 target) {
        class_243 from = method_19538();
        class_243 to = target.method_33571();
        // The ray runs from the drone's feet position to the target's eyes and counts only a
        // complete miss of blocks as a clear line.
        return method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this))
                .method_17783() == class_239.class_240.field_1333;
    }

    private void zap(class_1309 target) {
        // If the owner entity is gone or is not living, the damage source carries a null attacker.
        class_1309 owner = method_37908().method_8469(ownerId) instanceof class_1309 o ? o : null;
        target.method_5643(method_48923().method_48815(this, owner), LASER_DAMAGE);
        target.method_5639(1);

        if (method_37908() instanceof class_3218 server) {
            // A line of particles from the drone to the target, plus a burst at the target.
            class_243 start = method_19538().method_1023(0.0, 0.1, 0.0);
            class_243 end = target.method_5829().method_1005();
            class_243 delta = end.method_1020(start);
            // About 2.5 particles per block of distance; a target 4 blocks away gets 10 steps and
            // 11 particles. A target closer than 0.4 blocks still gets 1 step, one at each end.
            int steps = Math.max(1, (int) (delta.method_1033() * 2.5));
            for (int i = 0; i <= steps; i++) {
                class_243 p = start.method_1019(delta.method_1021(i / (double) steps));
                server.method_14199(class_2398.field_11207, p.field_1352, p.field_1351, p.field_1350, 1, 0, 0, 0, 0);
            }
            server.method_14199(
                    class_2398.field_29644,
                    end.field_1352, end.field_1351, end.field_1350, 8, 0.25, 0.25, 0.25, 0.25
            );
        }
        method_5783(ModSounds.DRONE_ZAP, 0.8f, 1.0f);
    }

    private void retire() {
        if (method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_11203, method_23317(), method_23318(), method_23321(), 10, 0.3, 0.3, 0.3, 0.03);
        }
        method_5783(class_3417.field_19344, 0.8f, 1.5f);
        method_31472();
    }

    /**
     * Remaining lifetime as a 0..1 fraction.
     */
    public float lifeFraction() {
        // Goes from 1.0 at spawn to 0 when it retires; 300 ticks left gives 0.5.
        return life / (float) LIFETIME;
    }

    // ------------------------------------------------------------------
    // Cannot be hurt or picked; it simply expires and retires instead.
    // ------------------------------------------------------------------

    @Override
    public boolean method_5863() {
        return false;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Rejecting every hit keeps the drone alive until its lifetime runs out.
        return false;
    }

    @Override
    protected void method_5652(class_2487 tag) {
        tag.method_10569("Life", life);
    }

    @Override
    protected void method_5749(class_2487 tag) {
        // A tag without "Life" gives the drone its full lifetime again.
        this.life = tag.method_10545("Life") ? tag.method_10550("Life") : LIFETIME;
    }
}
