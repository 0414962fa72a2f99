/*
 * Registers five entity types into class_7923.field_41177 as the class initializes, each built by
 * class_1299.class_1300 from a constructor reference and class_1311.field_17715, with sizes set
 * through method_17687 and method_5905 given the same string as the id path. init() then registers
 * default attributes for MECH and MECHBOT from their createAttributes() methods. Calling init() is
 * what first loads the class, so the field initializers have already run and MECH and MECHBOT are
 * set before those register calls read them.
 */
package com.elrirel.registry;

import com.elrirel.ElriRel;
import com.elrirel.entity.DroneEntity;
import com.elrirel.entity.EnergyBoltEntity;
import com.elrirel.entity.MechBotEntity;
import com.elrirel.entity.MechEntity;
import com.elrirel.entity.MissileEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

public class ModEntities {
    /**
     * The two method_17687 floats vary widely between types: 2.0 by 3.9 here, against 0.35 by 0.35
     * for the energy bolt.
     */
    public static final class_1299<MechEntity> MECH = class_2378.method_10230(
        class_7923.field_41177,
        ElriRel.id("mech"),
        class_1299.class_1300.<MechEntity>method_5903(MechEntity::new, class_1311.field_17715)
            .method_17687(2.0f, 3.9f)
            .method_27299(10)
            .method_19947()
            .method_5905("mech")
    );

    /**
     * ENERGY_BOLT, MISSILE and DRONE also call method_27300 (2, 2 and 4); MECH and MECHBOT skip it
     * and keep the builder's default.
     */
    public static final class_1299<EnergyBoltEntity> ENERGY_BOLT = class_2378.method_10230(
        class_7923.field_41177,
        ElriRel.id("energy_bolt"),
        class_1299.class_1300.<EnergyBoltEntity>method_5903(EnergyBoltEntity::new, class_1311.field_17715)
            .method_17687(0.35f, 0.35f)
            .method_27299(8)
            .method_27300(2)
            .method_19947()
            .method_5905("energy_bolt")
    );

    public static final class_1299<MissileEntity> MISSILE = class_2378.method_10230(
        class_7923.field_41177,
        ElriRel.id("missile"),
        class_1299.class_1300.<MissileEntity>method_5903(MissileEntity::new, class_1311.field_17715)
            .method_17687(0.4f, 0.4f)
            .method_27299(8)
            .method_27300(2)
            .method_19947()
            .method_5905("missile")
    );

    /**
     * The field is DRONE, but the id and the method_5905 string are "sentry_drone", so anything
     * that looks this type up by id must use that name.
     */
    public static final class_1299<DroneEntity> DRONE = class_2378.method_10230(
        class_7923.field_41177,
        ElriRel.id("sentry_drone"),
        class_1299.class_1300.<DroneEntity>method_5903(DroneEntity::new, class_1311.field_17715)
            .method_17687(0.7f, 0.5f)
            .method_27299(10)
            .method_27300(4)
            .method_19947()
            .method_5905("sentry_drone")
    );

    public static final class_1299<MechBotEntity> MECHBOT = class_2378.method_10230(
        class_7923.field_41177,
        ElriRel.id("mechbot"),
        class_1299.class_1300.<MechBotEntity>method_5903(MechBotEntity::new, class_1311.field_17715)
            .method_17687(0.6f, 0.9f)
            .method_27299(10)
            .method_19947()
            .method_5905("mechbot")
    );

    /**
     * Must be called for MECH and MECHBOT to get the attributes built by their createAttributes().
     */
    public static void init() {
        FabricDefaultAttributeRegistry.register(MECH, MechEntity.createAttributes());
        // Only MECH and MECHBOT are given attributes here; ENERGY_BOLT, MISSILE and DRONE get none
        // from this method.
        FabricDefaultAttributeRegistry.register(MECHBOT, MechBotEntity.createAttributes());
    }
}
