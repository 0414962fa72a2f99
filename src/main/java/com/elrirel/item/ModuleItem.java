/*
 * Defines mech module items, each fixed to one ModuleType and one tier at construction. The enum
 * sorts types into arm modules and the two shoulder modules, with the rest being neither. The tier
 * constants pick values in the static scaling functions, which the tooltip uses for the cargo,
 * battery and plating lines, and every other type gets one fixed description line.
 */
package com.elrirel.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/** Mech module item with a type and a tier. */
public class ModuleItem extends class_1792 {
    public enum ModuleType {
        DRILL, QUARRY, BLASTER, FIST, SPRAYER, SABER, GATLING, // arm modules
        CARGO, THRUSTERS, MISSILES, DRONE, SOLAR, WINGS, BATTERY, PLATING;

        /**
         * True for the seven types listed first in the enum, DRILL through GATLING.
         */
        public boolean isArm() {
            return this == DRILL || this == QUARRY || this == BLASTER || this == FIST
                || this == SPRAYER || this == SABER || this == GATLING;
        }

        /**
         * MISSILES and DRONE are the only shoulder types; CARGO, THRUSTERS, SOLAR, WINGS, BATTERY
         * and PLATING are neither arm nor shoulder.
         */
        public boolean isShoulder() { return this == MISSILES || this == DRONE; }
    }

    /**
     * Tier codes run 0 to 3. Each scaling function sends any code it has no case for, including
     * iron's 0 and values outside this range, to its default.
     */
    public static final int TIER_IRON = 0;
    public static final int TIER_GOLD = 1;
    public static final int TIER_DIAMOND = 2;
    public static final int TIER_NETHERITE = 3;

    private final ModuleType type;
    private final int tier;

    public ModuleItem(ModuleType type, class_1792.class_1793 settings) {
        // Without a tier, the module is iron tier.
        this(type, TIER_IRON, settings);
    }

    public ModuleItem(ModuleType type, int tier, class_1792.class_1793 settings) {
        super(settings);
        this.type = type;
        this.tier = tier;
    }

    public ModuleType getType() { return type; }

    public int getTier() { return tier; }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // The inherited tooltip lines come first, then one line for each type, or two for BATTERY.
        super.method_7851(stack, world, tooltip, context);
        switch (type) {
            case DRILL -> tooltip.add(class_2561.method_43470("Chews a 3x3 face, drops to cargo").method_27692(class_124.field_1075));
            case QUARRY -> tooltip.add(class_2561.method_43470("Mines a 9x9 face").method_27692(class_124.field_1075));
            case BLASTER -> tooltip.add(class_2561.method_43470("Plasma bolts, homing when locked on").method_27692(class_124.field_1075));
            case FIST -> tooltip.add(class_2561.method_43470("Heavy melee smash with knockback").method_27692(class_124.field_1075));
            case SPRAYER -> tooltip.add(class_2561.method_43470("Weathers stonework: mossy, cracked...").method_27692(class_124.field_1075));
            case SABER -> tooltip.add(class_2561.method_43470("Devastating energy blade, slow to recharge").method_27692(class_124.field_1075));
            case GATLING -> tooltip.add(class_2561.method_43470("Bolt hose: low damage, absurd rate of fire").method_27692(class_124.field_1075));
            // Slot count is rows times nine, so diamond's 6 rows give 54 slots.
            case CARGO -> tooltip.add(class_2561.method_43470((cargoRows(tier) * 9) + " slots").method_27692(class_124.field_1075));
            case THRUSTERS -> tooltip.add(class_2561.method_43470("Higher jumps, +18% speed, V to dash").method_27692(class_124.field_1075));
            case MISSILES -> tooltip.add(class_2561.method_43470("3-missile homing salvo (middle click)").method_27692(class_124.field_1075));
            case DRONE -> tooltip.add(class_2561.method_43470("Deployable laser sentry").method_27692(class_124.field_1075));
            case SOLAR -> tooltip.add(class_2561.method_43470("Trickle charge under open sky").method_27692(class_124.field_1075));
            case WINGS -> tooltip.add(class_2561.method_43470("True flight: SPACE climbs, W soars").method_27692(class_124.field_1075));
            case BATTERY -> {
                tooltip.add(class_2561.method_43470("Capacity: " + batteryCapacity(tier) + " E").method_27692(class_124.field_1075));
                // The drain factor is shown as a truncated percentage, so gold's 0.85 shows as
                // 85%.
                tooltip.add(class_2561.method_43470("Drain: " + (int) (batteryDrainFactor(tier) * 100) + "%").method_27692(class_124.field_1080));
            }
            case PLATING -> tooltip.add(class_2561.method_43470("+" + platingArmor(tier) + " armor, +"
                + platingToughness(tier) + " toughness, matching trim").method_27692(class_124.field_1075));
            default -> {}
        }
    }

    // === Tier scaling ===

    public static int batteryCapacity(int tier) { return switch (tier) { case TIER_GOLD -> 1600; case TIER_DIAMOND -> 2400; case TIER_NETHERITE -> 4000; default -> 1000; }; }

    /**
     * Factors fall as the tier rises, from 1.0 for iron to 0.5 for netherite.
     */
    public static float batteryDrainFactor(int tier) { return switch (tier) { case TIER_GOLD -> 0.85f; case TIER_DIAMOND -> 0.7f; case TIER_NETHERITE -> 0.5f; default -> 1.0f; }; }

    /**
     * Gold has no case here, so gold and iron both give 3 rows (27 slots).
     */
    public static int cargoRows(int tier) { return switch (tier) { case TIER_DIAMOND -> 6; case TIER_NETHERITE -> 9; default -> 3; }; }

    /**
     * Plating values grow with tier, and the tooltip shows armor and toughness together; diamond,
     * for example, gives +7 armor and +4 toughness.
     */
    public static int platingArmor(int tier) { return switch (tier) { case TIER_GOLD -> 5; case TIER_DIAMOND -> 7; case TIER_NETHERITE -> 10; default -> 4; }; }

    public static int platingToughness(int tier) { return switch (tier) { case TIER_GOLD -> 2; case TIER_DIAMOND -> 4; case TIER_NETHERITE -> 6; default -> 1; }; }
}
