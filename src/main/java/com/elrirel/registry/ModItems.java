/*
 * Creates the mod's items as static final fields, each passed through the private register helper,
 * which files it under an id built by ElriRel.id. It then builds one item group whose entries list
 * those items plus block items held by ModBlocks. All of this runs in static initializers, which
 * Java executes top to bottom when the class is first initialized, so each field is registered
 * before any field declared below it. The empty init method exists so that calling it forces that
 * initialization. TAB is declared last and reads the item fields only inside the lambdas handed to
 * its builder.
 */
package com.elrirel.registry;

import com.elrirel.ElriRel;
import com.elrirel.item.JetBootsItem;
import com.elrirel.item.MechBotItem;
import com.elrirel.item.MechChassisItem;
import com.elrirel.item.ModuleItem;
import com.elrirel.item.ServoGauntletItem;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1740;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_7923;

public class ModItems {

    /**
     * MECH_PLATING and SERVO_MOTOR use a settings object with no further builder calls, and
     * MECH_CORE adds only method_7894. From MECH_CHASSIS down, every module and battery passes
     * method_7889(1), while MECHBOT, the upgrades and ENERGY_CELL pass 16.
     */
    public static final class_1792 MECH_PLATING = register("mech_plating", new class_1792(new class_1792.class_1793()));
    public static final class_1792 SERVO_MOTOR = register("servo_motor", new class_1792(new class_1792.class_1793()));
    public static final class_1792 MECH_CORE = register("mech_core", new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903)));
    public static final class_1792 MECH_CHASSIS = register("mech_chassis",
            new MechChassisItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));

    // Single-type weapon modules
    public static final class_1792 DRILL_ARM = register("drill_arm",
            new ModuleItem(ModuleItem.ModuleType.DRILL, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));
    /**
     * Modules in this group use the two-argument ModuleItem constructor, a type and the settings,
     * with no tier. The tiered groups further down pass a ModuleItem tier constant between those
     * two arguments.
     */
    public static final class_1792 BLASTER_ARM = register("blaster_arm",
            new ModuleItem(ModuleItem.ModuleType.BLASTER, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));
    public static final class_1792 POWER_FIST = register("power_fist",
            new ModuleItem(ModuleItem.ModuleType.FIST, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));
    public static final class_1792 TEXTURE_SPRAYER = register("texture_sprayer",
            new ModuleItem(ModuleItem.ModuleType.SPRAYER, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));
    /**
     * BEAM_SABER and GATLING_GUN differ from the other four weapon modules only in the class_1814
     * field passed to method_7894: field_8904 and field_8903 instead of field_8907.
     */
    public static final class_1792 BEAM_SABER = register("beam_saber",
            new ModuleItem(ModuleItem.ModuleType.SABER, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));
    public static final class_1792 GATLING_GUN = register("gatling_gun",
            new ModuleItem(ModuleItem.ModuleType.GATLING, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));

    // Utility modules
    public static final class_1792 CARGO_MODULE = register("cargo_module",
            new ModuleItem(ModuleItem.ModuleType.CARGO, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));
    /**
     * JET_THRUSTERS is a ModuleItem with its own THRUSTERS type. It is not related in this class
     * to the JetBootsItem fields further down.
     */
    public static final class_1792 JET_THRUSTERS = register("jet_thrusters",
            new ModuleItem(ModuleItem.ModuleType.THRUSTERS, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));
    public static final class_1792 MISSILE_POD = register("missile_pod",
            new ModuleItem(ModuleItem.ModuleType.MISSILES, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));
    /**
     * SENTRY_DRONE is the only untiered utility module that passes field_8903 rather than
     * field_8907.
     */
    public static final class_1792 SENTRY_DRONE = register("sentry_drone",
            new ModuleItem(ModuleItem.ModuleType.DRONE, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));

    // Tiered utility modules
    public static final class_1792 QUARRY_DRILL = register("quarry_drill",
            new ModuleItem(ModuleItem.ModuleType.QUARRY, ModuleItem.TIER_NETHERITE, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));
    /**
     * CARGO_VAULT and CARGO_HOLD reuse the CARGO type of CARGO_MODULE and differ only by the tier
     * argument, diamond and netherite.
     */
    public static final class_1792 CARGO_VAULT = register("cargo_vault",
            new ModuleItem(ModuleItem.ModuleType.CARGO, ModuleItem.TIER_DIAMOND, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));
    public static final class_1792 CARGO_HOLD = register("cargo_hold",
            new ModuleItem(ModuleItem.ModuleType.CARGO, ModuleItem.TIER_NETHERITE, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));

    // Energy battery modules
    public static final class_1792 BATTERY_IRON = register("battery_iron",
            new ModuleItem(ModuleItem.ModuleType.BATTERY, ModuleItem.TIER_IRON, new class_1792.class_1793().method_7889(1)));
    /**
     * BATTERY_IRON, just above, is the only battery with no method_7894 call. Gold, diamond and
     * netherite then pass field_8907, field_8903 and field_8904, the same values the plating
     * modules below use for those three tiers.
     */
    public static final class_1792 BATTERY_GOLD = register("battery_gold",
            new ModuleItem(ModuleItem.ModuleType.BATTERY, ModuleItem.TIER_GOLD, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));
    public static final class_1792 BATTERY_DIAMOND = register("battery_diamond",
            new ModuleItem(ModuleItem.ModuleType.BATTERY, ModuleItem.TIER_DIAMOND, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));
    public static final class_1792 BATTERY_NETHERITE = register("battery_netherite",
            new ModuleItem(ModuleItem.ModuleType.BATTERY, ModuleItem.TIER_NETHERITE, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));

    // Armor plating modules
    public static final class_1792 PLATING_IRON = register("plating_iron",
            new ModuleItem(ModuleItem.ModuleType.PLATING, ModuleItem.TIER_IRON, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));
    /**
     * PLATING_GOLD passes field_8907, the same value as PLATING_IRON, so within the plating set
     * only the tier argument separates the two.
     */
    public static final class_1792 PLATING_GOLD = register("plating_gold",
            new ModuleItem(ModuleItem.ModuleType.PLATING, ModuleItem.TIER_GOLD, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));
    public static final class_1792 PLATING_DIAMOND = register("plating_diamond",
            new ModuleItem(ModuleItem.ModuleType.PLATING, ModuleItem.TIER_DIAMOND, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));
    public static final class_1792 PLATING_NETHERITE = register("plating_netherite",
            new ModuleItem(ModuleItem.ModuleType.PLATING, ModuleItem.TIER_NETHERITE, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));

    // Energy generation module
    public static final class_1792 SOLAR_HELMET = register("solar_helmet",
            new ModuleItem(ModuleItem.ModuleType.SOLAR, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));

    // Flight module
    public static final class_1792 MECH_WINGS = register("mech_wings",
            new ModuleItem(ModuleItem.ModuleType.WINGS, new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));

    // Spawn item for the mechbot
    public static final class_1792 MECHBOT = register("mechbot",
            new MechBotItem(new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8907)));

    // Mechbot upgrades
    public static final class_1792 AXE_UPGRADE = register("axe_upgrade",
            new class_1792(new class_1792.class_1793().method_7889(16)));
    /**
     * AXE_UPGRADE, XRAY_UPGRADE and FLATTEN_UPGRADE are plain class_1792 instances with no
     * subclass, so nothing in this file gives them behavior beyond their settings.
     */
    public static final class_1792 XRAY_UPGRADE = register("xray_upgrade",
            new class_1792(new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8907)));
    public static final class_1792 FLATTEN_UPGRADE = register("flatten_upgrade",
            new class_1792(new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8907)));

    // Jet boots
    public static final class_1792 JET_BOOTS_DIAMOND = register("jet_boots_diamond",
            new JetBootsItem(class_1740.field_7889, 40000, 12, 0, 0.09, 0.5, 0.02,
                    new class_1792.class_1793().method_7894(class_1814.field_8903)));
    /**
     * Each set of boots passes an armor material, three integers and three decimals; every numeric
     * value is higher than on the diamond pair, for example 100000 against 40000 and 0.65 against
     * 0.5. The extra builder call at the end is not made for the diamond pair.
     */
    public static final class_1792 JET_BOOTS_NETHERITE = register("jet_boots_netherite",
            new JetBootsItem(class_1740.field_21977, 100000, 15, 2, 0.12, 0.65, 0.03,
                    new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()));

    // Handheld servo gauntlet
    public static final class_1792 SERVO_GAUNTLET = register("servo_gauntlet",
            new ServoGauntletItem(new class_1792.class_1793().method_7894(class_1814.field_8907)));

    // Energy cell
    public static final class_1792 ENERGY_CELL = register("energy_cell",
            new class_1792(new class_1792.class_1793().method_7889(16)));

    // Wrench
    public static final class_1792 WRENCH = register("wrench",
            new class_1792(new class_1792.class_1793().method_7889(1)));

    // Field Manual
    public static final class_1792 FIELD_MANUAL = register("field_manual",
            new class_1792(new class_1792.class_1793().method_7889(1)));

    // Projectile items
    public static final class_1792 ENERGY_BOLT = register("energy_bolt",
            new class_1792(new class_1792.class_1793()));

    /**
     * ENERGY_BOLT and MISSILE are registered like the rest. They are the only item fields in this
     * class that the group entries below leave out.
     */
    public static final class_1792 MISSILE = register("missile",
            new class_1792(new class_1792.class_1793()));

    /**
     * TAB is registered by calling class_2378.method_10230 directly with class_7923.field_44687,
     * not through the register helper, because that helper is fixed to class_7923.field_41178 and
     * the class_1792 type. The icon lambda builds a new class_1799 from MECH_CHASSIS each time it
     * is called.
     */
    public static final class_1761 TAB = class_2378.method_10230(
            class_7923.field_44687,
            ElriRel.id("main"),
            FabricItemGroup.builder()
                    .method_47321(class_2561.method_43471("itemGroup.elrirel"))
                    .method_47320(() -> new class_1799(MECH_CHASSIS))
                    .method_47317((params, output) -> {
                        // Entries are added in this order, which differs from declaration order.
                        // QUARRY_DRILL comes before the three cargo modules, and SOLAR_HELMET and
                        // MECH_WINGS come before the batteries and plating. A new item field
                        // appears in the group only if a line is added here.
                        output.method_45421(MECH_PLATING);
                        output.method_45421(SERVO_MOTOR);
                        output.method_45421(MECH_CORE);
                        output.method_45421(MECH_CHASSIS);
                        output.method_45421(DRILL_ARM);
                        output.method_45421(BLASTER_ARM);
                        output.method_45421(POWER_FIST);
                        output.method_45421(TEXTURE_SPRAYER);
                        output.method_45421(BEAM_SABER);
                        output.method_45421(GATLING_GUN);
                        output.method_45421(QUARRY_DRILL);
                        output.method_45421(CARGO_MODULE);
                        output.method_45421(CARGO_VAULT);
                        output.method_45421(CARGO_HOLD);
                        output.method_45421(JET_THRUSTERS);
                        output.method_45421(MISSILE_POD);
                        output.method_45421(SENTRY_DRONE);
                        output.method_45421(SOLAR_HELMET);
                        output.method_45421(MECH_WINGS);
                        output.method_45421(BATTERY_IRON);
                        output.method_45421(BATTERY_GOLD);
                        output.method_45421(BATTERY_DIAMOND);
                        output.method_45421(BATTERY_NETHERITE);
                        output.method_45421(PLATING_IRON);
                        output.method_45421(PLATING_GOLD);
                        output.method_45421(PLATING_DIAMOND);
                        output.method_45421(PLATING_NETHERITE);
                        output.method_45421(MECHBOT);
                        output.method_45421(AXE_UPGRADE);
                        output.method_45421(XRAY_UPGRADE);
                        output.method_45421(FLATTEN_UPGRADE);
                        output.method_45421(JET_BOOTS_DIAMOND);
                        output.method_45421(JET_BOOTS_NETHERITE);
                        output.method_45421(SERVO_GAUNTLET);
                        output.method_45421(ENERGY_CELL);
                        output.method_45421(WRENCH);
                        output.method_45421(FIELD_MANUAL);
                        // The remaining entries are read from ModBlocks fields. If nothing has
                        // initialized ModBlocks before the first run of this lambda, reading these
                        // static fields makes Java initialize it at this point.
                        output.method_45421(ModBlocks.CHARGING_PAD_ITEM);
                        output.method_45421(ModBlocks.CHARGING_CHEST_ITEM);
                        output.method_45421(ModBlocks.SOLAR_BASIC);
                        output.method_45421(ModBlocks.SOLAR_ADVANCED);
                        output.method_45421(ModBlocks.SOLAR_INDUSTRIAL);
                        output.method_45421(ModBlocks.SOLAR_ULTIMATE);
                        output.method_45421(ModBlocks.CELL_BASIC);
                        output.method_45421(ModBlocks.CELL_ADVANCED);
                        output.method_45421(ModBlocks.CELL_ULTIMATE);
                        output.method_45421(ModBlocks.ENERGY_CABLE);
                        output.method_45421(ModBlocks.TERMINAL);
                    })
                    .method_47324()
    );

    /**
     * Wraps the item registration call so every item id gets the mod namespace through
     * ElriRel.id, and hands the same instance back for the field.
     */
    private static class_1792 register(String path, class_1792 item) {
        // Each path passed in this class is distinct, from "mech_plating" to "missile", so no two
        // fields ask for the same id.
        return class_2378.method_10230(class_7923.field_41178, ElriRel.id(path), item);
    }

    /**
     * The body is empty. Calling it only makes Java initialize the class and run every
     * registration above in declaration order, and repeated calls add nothing because a class
     * initializer runs once.
     */
    public static void init() {}
}
