/*
 * Fires a homing bolt that turns toward a chosen living entity on each server tick, damages and
 * ignites the entity it hits, and bursts into particles on any collision. The owner constructor
 * and the two setters configure a bolt before launch. The target is kept only as an entity id and
 * looked up again every tick, so a target that is dead, gone or never set leaves the bolt flying
 * straight. The client side draws trail particles and returns, while the server runs lifetime,
 * steering and impact.
 */
package com.elrirel.entity;

import com.elrirel.registry.ModEntities;
import com.elrirel.registry.ModItems;
import com.elrirel.registry.ModSounds;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3857;
import net.minecraft.class_3966;

/**
 * Homing energy bolt. It steers toward its target, hits for {@link #damage}
 * and sets the target on fire, and bursts into particles on impact. It
 * disappears after 80 ticks.
 */
public class EnergyBoltEntity extends class_3857 {

    /**
     * Share of the turn toward the target taken per tick, as a blend between the current heading
     * and the target direction.
     */
    private static final double HOMING_STRENGTH = 0.22;

    /**
     * The value -1 means no target is set, and the tick skips homing for it.
     */
    private int homingTargetId = -1;
    private float damage = 9.0F;

    public EnergyBoltEntity(class_1299<? extends EnergyBoltEntity> type, class_1937 level) {
        super(type, level);
    }

    public EnergyBoltEntity(class_1937 level, class_1309 owner) {
        super(ModEntities.ENERGY_BOLT, owner, level);
    }

    public void setHomingTarget(class_1309 target) {
        this.homingTargetId = target.method_5628();
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Override
    protected class_1792 method_16942() {
        return ModItems.ENERGY_BOLT;
    }

    @Override
    protected float method_7490() {
        return 0.001F; // near-zero gravity
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236) {
            method_37908().method_8406(class_2398.field_11207, method_23317(), method_23318(), method_23321(), 0.0, 0.0, 0.0);
            if (field_6012 % 2 == 0) {
                method_37908().method_8406(class_2398.field_29644,
                        method_23317() + (field_5974.method_43058() - 0.5) * 0.3,
                        method_23318() + (field_5974.method_43058() - 0.5) * 0.3,
                        method_23321() + (field_5974.method_43058() - 0.5) * 0.3, 0.0, 0.0, 0.0);
            }
            return;
        }
        // A bolt that has hit nothing is removed once its age passes 80 ticks.
        if (field_6012 > 80) {
            this.method_31472();
            return;
        }
        if (homingTargetId >= 0 && method_37908().method_8469(homingTargetId) instanceof class_1309 target && target.method_5805()) {
            class_243 velocity = method_18798();
            double speed = velocity.method_1033();
            class_243 toTarget = target.method_5829().method_1005()
                    .method_1020(method_19538())
                    .method_1029();
            // Blending two unit vectors and scaling back to the old speed changes direction but
            // not speed. For example, flying along +X at speed 1.5 with the target along +Z blends
            // to (0.78, 0, 0.22), which normalises to about (0.96, 0, 0.27) and is rescaled to
            // length 1.5.
            class_243 steered = velocity.method_1029()
                    .method_35590(toTarget, HOMING_STRENGTH)
                    .method_1029()
                    .method_1021(speed);
            method_18799(steered);
        }
    }

    @Override
    protected void method_7454(class_3966 result) {
        super.method_7454(result);
        // An entity hit that is the bolt's own owner takes no damage and is not ignited.
        if (result.method_17782() == method_24921()) {
            return;
        }
        // The owner counts as the attacker only when it is a living entity; otherwise the damage
        // has no attacker.
        class_1309 owner = method_24921() instanceof class_1309 living ? living : null;
        result.method_17782().method_5643(method_48923().method_48800(this, owner), damage);
        result.method_17782().method_5639(2);
    }

    @Override
    protected void method_7488(class_239 result) {
        super.method_7488(result);
        if (method_37908().field_9236) {
            return;
        }
        // Burst: a core flash plus a spherical particle shower.
        if (method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_17909, method_23317(), method_23318(), method_23321(), 1, 0, 0, 0, 0);
            // Taking phi as the arccos of a uniform value in -1..1 spreads the 20 directions
            // evenly over a sphere instead of bunching them at the poles.
            for (int i = 0; i < 20; i++) {
                double theta = field_5974.method_43058() * Math.PI * 2.0;
                double phi = Math.acos(2.0 * field_5974.method_43058() - 1.0);
                double dx = Math.sin(phi) * Math.cos(theta);
                double dy = Math.cos(phi);
                double dz = Math.sin(phi) * Math.sin(theta);
                // With a count of 0, the three offsets act as the particle's direction of motion
                // and 0.35 as its speed, so each particle flies outward.
                server.method_14199(class_2398.field_29644,
                        method_23317(), method_23318(), method_23321(), 0, dx, dy, dz, 0.35);
            }
            server.method_14199(class_2398.field_11207,
                    method_23317(), method_23318(), method_23321(), 8, 0.2, 0.2, 0.2, 0.12);
        }
        // The pitch is picked at random between 0.95 and 1.05.
        method_5783(ModSounds.BOLT_IMPACT, 0.8f, 0.95f + field_5974.method_43057() * 0.1f);
        method_31472();
    }
}
