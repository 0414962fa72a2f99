package com.elrirel.entity;

import com.elrirel.registry.ModEntities;
import com.elrirel.registry.ModItems;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3857;

/**
 * Homing missile. After the first few ticks it steers toward its target, and it
 * explodes on impact, when close to the target, or after 120 ticks.
 * Client-side it spawns a particle trail.
 */
public class MissileEntity extends class_3857 {

    private static final double HOMING_STRENGTH = 0.35;
    private static final double CRUISE_SPEED = 1.35;

    private int homingTargetId = -1;

    public MissileEntity(class_1299<? extends MissileEntity> type, class_1937 level) {
        super(type, level);
    }

    public MissileEntity(class_1937 level, class_1309 owner) {
        super(ModEntities.MISSILE, owner, level);
    }

    /** Sets the target to steer toward after launch. */
    public void setHomingTarget(class_1309 target) {
        this.homingTargetId = target.method_5628();
    }

    @Override
    protected class_1792 method_16942() {
        return ModItems.MISSILE;
    }

    @Override
    protected float method_7490() {
        // A small pull so the missile arcs instead of flying dead straight.
        return 0.015F;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236) {
            method_37908().method_8406(class_2398.field_11251, method_23317(), method_23318(), method_23321(), 0.0, 0.0, 0.0);
            if (field_6012 % 2 == 0) {
                method_37908().method_8406(class_2398.field_11240, method_23317(), method_23318(), method_23321(), 0.0, 0.0, 0.0);
            }
            return;
        }

        // Self-destruct if it flies too long without a hit.
        if (field_6012 > 120) {
            explode();
            return;
        }

        // After the first few ticks, chase the target.
        if (field_6012 > 5 && homingTargetId >= 0 && method_37908().method_8469(homingTargetId) instanceof class_1309 target && target.method_5805()) {
            class_243 toTargetVec = target.method_5829().method_1005().method_1020(method_19538());
            // Closer than 2 blocks to the target's center counts as a hit, so a missile that
            // circles or grazes the target still detonates.
            if (toTargetVec.method_1033() < 2.0) {
                explode();
                return;
            }
            class_243 velocity = method_18798();
            class_243 steered = velocity.method_1029()
                    .method_35590(toTargetVec.method_1029(), HOMING_STRENGTH)
                    .method_1029()
                    .method_1021(CRUISE_SPEED);
            method_18799(steered);
        }
    }

    @Override
    protected void method_7488(class_239 result) {
        super.method_7488(result);
        if (!method_37908().field_9236) {
            explode();
        }
    }

    private void explode() {
        // The guard stops a second explosion when both the timeout or proximity check and a
        // collision fire in the same tick.
        if (method_31481()) {
            return;
        }
        method_37908().method_8437(
                this,
                method_23317(), method_23318(), method_23321(),
                2.0f,
                class_1937.class_7867.field_40888
        );
        if (method_37908() instanceof class_3218 server) {
            // Ring of outward particles plus a burst at the center.
            for (int i = 0; i < 14; i++) {
                double angle = (Math.PI * 2) * i / 14.0;
                server.method_14199(
                        class_2398.field_11240,
                        method_23317() + Math.cos(angle) * 0.8, method_23318(), method_23321() + Math.sin(angle) * 0.8,
                        0, Math.cos(angle), 0.15, Math.sin(angle), 0.3
                );
            }
            server.method_14199(
                    class_2398.field_11248,
                    method_23317(), method_23318(), method_23321(), 12, 0.4, 0.4, 0.4, 0.15
            );
            server.method_14199(
                    class_2398.field_11239,
                    method_23317(), method_23318(), method_23321(), 5, 0.3, 0.3, 0.3, 0.0
            );
        }
        method_31472();
    }
}
