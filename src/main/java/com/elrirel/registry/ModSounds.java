/*
 * Registers eleven sound fields, in declaration order, during class initialization, each through
 * register. Calling the empty init triggers that initialization.
 */
package com.elrirel.registry;

import com.elrirel.ElriRel;

import net.minecraft.class_2378;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class ModSounds {

    public static final class_3414 BLASTER_FIRE   = register("blaster_fire");
    public static final class_3414 GATLING_FIRE   = register("gatling_fire");
    public static final class_3414 SABER_SWING    = register("saber_swing");
    public static final class_3414 MISSILE_LAUNCH = register("missile_launch");
    public static final class_3414 DRILL_GRIND    = register("drill_grind");
    public static final class_3414 FIST_IMPACT    = register("fist_impact");
    public static final class_3414 SPRAYER_HISS   = register("sprayer_hiss");
    public static final class_3414 DRONE_ZAP      = register("drone_zap");
    public static final class_3414 BOLT_IMPACT    = register("bolt_impact");
    public static final class_3414 THRUSTER_DASH  = register("thruster_dash");
    public static final class_3414 JET_THRUST     = register("jet_thrust");

    private static class_3414 register(String name) {
        // ElriRel.id(name) is evaluated twice with the same name: once as the registry key and
        // once inside class_3414.method_47908. As a result, the key and the object being
        // registered are both built from that one name.
        return class_2378.method_10230(
                class_7923.field_41172,
                ElriRel.id(name),
                class_3414.method_47908(ElriRel.id(name)));
    }

    public static void init() {}
}
