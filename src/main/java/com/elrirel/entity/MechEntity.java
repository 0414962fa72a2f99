/*
 * Models a rideable, modular mech whose abilities all come from nine module slots. Whenever the
 * module container changes, onModulesChanged turns its contents into synced tracker values (arm
 * ids, shoulder type, battery and plating tiers, cargo rows, feature flags) and armor attributes,
 * and the rest of the class reads only those values. Pilot input arrives two ways: client-side
 * movement helpers, and server-side handleAction calls that route to the arm, dash, thrust and
 * missile handlers. Every handler pays through drainEnergy and then sends clients a status event
 * byte. Lethal damage turns the hull into a wreck that ignores actions until it is repaired, and
 * the full state round-trips through saved tags and through a chassis item.
 */
package com.elrirel.entity;

import com.elrirel.MechConfig;
import com.elrirel.item.ModuleItem;
import com.elrirel.menu.MechMenu;
import com.elrirel.registry.ModItems;
import com.elrirel.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1767;
import net.minecraft.class_1769;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5819;
import net.minecraft.class_8103;

import org.jetbrains.annotations.Nullable;

/**
 * The superclass supplies health, attributes, the data tracker and riding. This class layers on
 * module-driven abilities, an energy pool clamped to the battery capacity, per-arm cooldowns, and
 * a wreck state that replaces death for most damage.
 */
public class MechEntity extends class_1314 {

    /**
     * Slot indices into the module container. acceptsInSlot ties each index to the module types it
     * allows, and removeOneModule walks them from the highest index down, so the order here
     * decides which module the wrench removes first.
     */
    public static final int SLOT_RIGHT_ARM = 0;
    public static final int SLOT_LEFT_ARM = 1;
    public static final int SLOT_SHOULDER = 2;
    public static final int SLOT_LEGS = 3;
    public static final int SLOT_TORSO = 4;
    public static final int SLOT_HEAD = 5;
    public static final int SLOT_BACK = 6;
    public static final int SLOT_BATTERY = 7;
    public static final int SLOT_PLATING = 8;
    public static final int MODULE_SLOTS = 9;

    /**
     * Arm ids written to DATA_RIGHT_ARM and DATA_LEFT_ARM by armIdOf. They are also read back from
     * old saves by legacyArmItem, so existing numbers must stay stable.
     */
    public static final int ARM_NONE = 0;
    public static final int ARM_DRILL = 1;
    public static final int ARM_BLASTER = 2;
    public static final int ARM_FIST = 3;
    public static final int ARM_QUARRY = 4;
    public static final int ARM_SPRAYER = 5;
    public static final int ARM_SABER = 6;
    public static final int ARM_GATLING = 7;

    /**
     * Shoulder ids kept in DATA_SHOULDER; fireMissiles branches on them to launch a salvo or
     * deploy the sentry.
     */
    public static final int SHOULDER_NONE = 0;
    public static final int SHOULDER_MISSILES = 1;
    public static final int SHOULDER_DRONE = 2;

    /**
     * Action codes that handleAction switches on; any other byte is ignored.
     */
    public static final byte ACTION_RIGHT_ARM = 0;
    public static final byte ACTION_LEFT_ARM = 1;
    public static final byte ACTION_DASH = 2;
    public static final byte ACTION_MENU = 3;
    public static final byte ACTION_THRUST = 4;
    public static final byte ACTION_MISSILES = 5;

    /**
     * Status event bytes broadcast through method_8421 and handled on the client in method_5711.
     * EVENT_DASH and EVENT_MISSILES are consumed there without effect, so they never reach the
     * superclass handler.
     */
    public static final byte EVENT_FIRE_RIGHT = 60;
    public static final byte EVENT_FIRE_LEFT = 61;
    public static final byte EVENT_DASH = 62;
    public static final byte EVENT_MISSILES = 63;

    /**
     * Energy is a synced integer that setEnergy always clamps to 0..getMaxEnergy(), so clients can
     * draw the bar straight from it.
     */
    private static final class_2940<Integer> DATA_ENERGY =
            class_2945.method_12791(MechEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_RIGHT_ARM =
            class_2945.method_12791(MechEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_LEFT_ARM =
            class_2945.method_12791(MechEntity.class, class_2943.field_13327);
    /** Cargo row count; 0 = no cargo module installed. */
    private static final class_2940<Integer> DATA_CARGO_ROWS =
            class_2945.method_12791(MechEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> DATA_THRUSTERS =
            class_2945.method_12791(MechEntity.class, class_2943.field_13323);
    private static final class_2940<Integer> DATA_SHOULDER =
            class_2945.method_12791(MechEntity.class, class_2943.field_13327);
    /** Battery tier; -1 while the battery module is missing. */
    private static final class_2940<Integer> DATA_BATTERY =
            class_2945.method_12791(MechEntity.class, class_2943.field_13327);
    /** Plating tier; -1 while the plating module is missing. */
    private static final class_2940<Integer> DATA_PLATING =
            class_2945.method_12791(MechEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> DATA_SOLAR =
            class_2945.method_12791(MechEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> DATA_WINGS =
            class_2945.method_12791(MechEntity.class, class_2943.field_13323);
    /**
     * Holds the numeric id of a dye colour; getAccentColor converts it back with method_7791.
     */
    private static final class_2940<Integer> DATA_COLOR =
            class_2945.method_12791(MechEntity.class, class_2943.field_13327);
    /** Wrecked: the hull ignores pilot actions until repaired with plating. */
    private static final class_2940<Boolean> DATA_WRECKED =
            class_2945.method_12791(MechEntity.class, class_2943.field_13323);

    /**
     * A single shared tool stack passed when computing drill drops, so that what a drilled block
     * drops is judged as if mined with this item. It is never handed to the world or changed.
     */
    private static final class_1799 DRILL_TOOL = new class_1799(class_1802.field_8377);

    /**
     * The nine module slots driving every system (see SLOT_* constants). Arms,
     * shoulder and cargo/thruster flags are all read from here.
     */
    private final ModuleContainer modules = new ModuleContainer(MODULE_SLOTS, this::onModulesChanged);

    /** Cargo storage; sized from the torso module's tier via {@link #resizeCargo}. */
    private class_1277 cargo = new class_1277(27);

    /**
     * Server-side ticks until each action is allowed again. method_5773 counts them down by one
     * per tick, and each is set only after its action actually ran.
     */
    private int rightArmCooldown;
    private int leftArmCooldown;
    private int dashCooldown;
    private int jumpCooldown;
    private int missileCooldown;
    /**
     * Missiles still to launch in the current salvo; the server tick launches one every third tick
     * until it reaches zero, and fireMissiles refuses a new salvo while it is above zero.
     */
    private int salvoRemaining;
    /** Lock-on targets for the current salvo (world-authoritative entity ids). */
    private final List<Integer> salvoTargets = new ArrayList<>();
    /** Ticks until the sentry can be deployed again. */
    private int droneCooldown;
    /** Server-side only: id of the deployed sentry, to refuse a second. */
    private int deployedDroneId = -1;
    /** Ticks the beam saber swing animation runs (both sides). */
    public static final int SABER_SWING_TICKS = 12;

    // Client-side animation handles.
    public int rightFireAnim;
    public int leftFireAnim;
    /**
     * Shared by both arms: the latest drill or quarry shot resets it, to 24 ticks for the quarry
     * and 14 for the drill.
     */
    public int drillSpinTicks;
    /** Ticks a beam aim pose is sustained after firing. */
    public int rightAimTicks;
    public int leftAimTicks;
    /** Beam-saber swing animation ticks. */
    public int rightSwingTicks;
    public int leftSwingTicks;

    public MechEntity(class_1299<? extends MechEntity> type, class_1937 level) {
        super(type, level);
        this.method_49477(1.1F);
        this.method_5971();
    }

    /**
     * Reads the config at the time it is called, so changed health, speed or armor values only
     * reach attributes built after the change. The plating bonus is applied later, on top of these
     * armor values, by onModulesChanged.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, MechConfig.get().mechMaxHealth)
                .method_26868(class_5134.field_23719, MechConfig.get().mechMoveSpeed)
                .method_26868(class_5134.field_23724, MechConfig.get().mechArmor)
                .method_26868(class_5134.field_23725, MechConfig.get().mechArmorToughness)
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_23721, 6.0);
    }

    /**
     * Seeds every synced key. A new mech starts at half the configured base energy, with no arms,
     * no modules, battery and plating at -1, and not wrecked.
     */
    @Override
    protected void method_5693() {
        super.method_5693();
        field_6011.method_12784(DATA_ENERGY, MechConfig.get().mechBaseEnergy / 2);
        field_6011.method_12784(DATA_RIGHT_ARM, ARM_NONE);
        field_6011.method_12784(DATA_LEFT_ARM, ARM_NONE);
        field_6011.method_12784(DATA_CARGO_ROWS, 0);
        field_6011.method_12784(DATA_THRUSTERS, false);
        field_6011.method_12784(DATA_SHOULDER, SHOULDER_NONE);
        field_6011.method_12784(DATA_SOLAR, false);
        field_6011.method_12784(DATA_WINGS, false);
        field_6011.method_12784(DATA_COLOR, class_1767.field_7944.method_7789());
        field_6011.method_12784(DATA_BATTERY, -1);
        field_6011.method_12784(DATA_PLATING, -1);
        field_6011.method_12784(DATA_WRECKED, false);
    }

    public ModuleContainer getModules() {
        return modules;
    }

    /** Whether a module of {@code type} may be installed into {@code slot}. */
    public boolean acceptsInSlot(int slot, ModuleItem.ModuleType type) {
        // Unknown slot numbers get false, so installModule never writes outside the nine slots.
        return switch (slot) {
            case SLOT_RIGHT_ARM, SLOT_LEFT_ARM -> type.isArm();
            case SLOT_SHOULDER -> type.isShoulder();
            case SLOT_LEGS -> type == ModuleItem.ModuleType.THRUSTERS;
            case SLOT_TORSO -> type == ModuleItem.ModuleType.CARGO;
            case SLOT_HEAD -> type == ModuleItem.ModuleType.SOLAR;
            case SLOT_BACK -> type == ModuleItem.ModuleType.WINGS;
            case SLOT_BATTERY -> type == ModuleItem.ModuleType.BATTERY;
            case SLOT_PLATING -> type == ModuleItem.ModuleType.PLATING;
            default -> false;
        };
    }

    /** The module inventory mutated: push capability data and size cargo. */
    private void onModulesChanged() {
        // Only the server derives capabilities. Clients receive them through the tracker, so
        // running this on both sides would duplicate work and could resize a client-side cargo
        // container on its own.
        if (method_37908().field_9236) {
            return;
        }
        // Each slot is read fresh on every change, so the tracker never drifts from the container
        // even after several edits in a row.
        field_6011.method_12778(DATA_RIGHT_ARM, armIdOf(modules.method_5438(SLOT_RIGHT_ARM)));
        field_6011.method_12778(DATA_LEFT_ARM, armIdOf(modules.method_5438(SLOT_LEFT_ARM)));
        field_6011.method_12778(DATA_THRUSTERS, modules.method_5438(SLOT_LEGS).method_31574(ModItems.JET_THRUSTERS));
        field_6011.method_12778(DATA_SOLAR, modules.method_5438(SLOT_HEAD).method_31574(ModItems.SOLAR_HELMET));
        field_6011.method_12778(DATA_WINGS, modules.method_5438(SLOT_BACK).method_31574(ModItems.MECH_WINGS));
        int shoulder = SHOULDER_NONE;
        // An item in the shoulder slot that is neither MISSILES nor DRONE leaves SHOULDER_NONE,
        // which turns fireMissiles into a no-op.
        if (modules.method_5438(SLOT_SHOULDER).method_7909() instanceof ModuleItem shoulderModule) {
            shoulder = switch (shoulderModule.getType()) {
                case MISSILES -> SHOULDER_MISSILES;
                case DRONE -> SHOULDER_DRONE;
                default -> SHOULDER_NONE;
            };
        }
        field_6011.method_12778(DATA_SHOULDER, shoulder);
        // The battery tier must be written before the rebase below, because getMaxEnergy reads
        // DATA_BATTERY. Example: removing a battery while holding 800 energy with a base capacity
        // of 200 leaves exactly 200.
        int battery = -1;
        if (modules.method_5438(SLOT_BATTERY).method_7909() instanceof ModuleItem batteryModule
                && batteryModule.getType() == ModuleItem.ModuleType.BATTERY) {
            battery = batteryModule.getTier();
        }
        field_6011.method_12778(DATA_BATTERY, battery);
        // Rebase the energy bar against the (possibly new) capacity.
        setEnergy(getEnergy());
        int rows = 0;
        if (modules.method_5438(SLOT_TORSO).method_7909() instanceof ModuleItem cargoModule
                && cargoModule.getType() == ModuleItem.ModuleType.CARGO) {
            rows = ModuleItem.cargoRows(cargoModule.getTier());
        }
        // The comparison uses the old row count still in the tracker, so the cargo is rebuilt only
        // on a real change and DATA_CARGO_ROWS is written afterwards. With no cargo module, rows
        // is 0 and hasCargo turns false.
        if (rows != getCargoRows()) {
            resizeCargo(rows); // spills overflow items as drops
        }
        field_6011.method_12778(DATA_CARGO_ROWS, rows);
        // Plating adds to the configured base armor and toughness.
        int plating = -1;
        if (modules.method_5438(SLOT_PLATING).method_7909() instanceof ModuleItem platingModule
                && platingModule.getType() == ModuleItem.ModuleType.PLATING) {
            plating = platingModule.getTier();
        }
        field_6011.method_12778(DATA_PLATING, plating);
        MechConfig cfg = MechConfig.get();
        // The value passed is always the configured base plus the current tier's bonus, never the
        // current value plus a bonus. Swapping plating therefore never stacks, and removing it
        // (tier -1) returns the bare config armor and toughness.
        method_5996(class_5134.field_23724).method_6192(cfg.mechArmor
                + (plating < 0 ? 0 : ModuleItem.platingArmor(plating)));
        method_5996(class_5134.field_23725).method_6192(cfg.mechArmorToughness
                + (plating < 0 ? 0 : ModuleItem.platingToughness(plating)));
    }

    /** Rebuild the cargo container at a new size, keeping what fits. */
    private void resizeCargo(int rows) {
        // The new container always has at least 9 slots, even when rows is 0. Each old non-empty
        // stack is added to the new container, and whatever does not fit is dropped into the world
        // at the mech.
        class_1277 resized = new class_1277(Math.max(9, rows * 9));
        for (int i = 0; i < cargo.method_5439(); i++) {
            class_1799 stack = cargo.method_5441(i);
            if (stack.method_7960()) {
                continue;
            }
            class_1799 rest = resized.method_5491(stack);
            if (!rest.method_7960()) {
                method_5775(rest);
            }
        }
        cargo = resized;
    }

    /**
     * Empty stacks and items that are not ModuleItem map to ARM_NONE, as do module types that are
     * not arms.
     */
    private static int armIdOf(class_1799 stack) {
        if (stack.method_7909() instanceof ModuleItem module) {
            return switch (module.getType()) {
                case DRILL -> ARM_DRILL;
                case BLASTER -> ARM_BLASTER;
                case FIST -> ARM_FIST;
                case QUARRY -> ARM_QUARRY;
                case SPRAYER -> ARM_SPRAYER;
                case SABER -> ARM_SABER;
                case GATLING -> ARM_GATLING;
                default -> ARM_NONE;
            };
        }
        return ARM_NONE;
    }

    public int getEnergy() {
        return field_6011.method_12789(DATA_ENERGY);
    }

    /** Current battery tier, or -1 when no battery module is installed. */
    public int getBatteryTier() {
        return field_6011.method_12789(DATA_BATTERY);
    }

    /** Current plating tier, or -1 when no plating module is installed. */
    public int getPlatingTier() {
        return field_6011.method_12789(DATA_PLATING);
    }

    /** Energy capacity; installed battery tier wins, base energy without one. */
    public int getMaxEnergy() {
        // Example: with no battery (tier -1) the capacity is mechBaseEnergy; with tier 2 it is
        // ModuleItem.batteryCapacity(2), whatever the base.
        int tier = getBatteryTier();
        return tier < 0 ? MechConfig.get().mechBaseEnergy : ModuleItem.batteryCapacity(tier);
    }

    public void setEnergy(int energy) {
        // All writes to energy pass through this clamp, so charging past full or draining below
        // zero is absorbed silently.
        field_6011.method_12778(DATA_ENERGY, class_3532.method_15340(energy, 0, getMaxEnergy()));
    }

    /**
     * Returns false (and consumes nothing) when energy is insufficient. All fuel
     * costs route through here so {@code energyDrainMultiplier} scales the whole
     * economy; an installed battery further scales it by its drain factor.
     */
    public boolean drainEnergy(int amount) {
        // The config multiplier is applied first, then the battery's drain factor for its tier
        // when a battery is installed.
        float factor = (float) MechConfig.get().energyDrainMultiplier;
        int tier = getBatteryTier();
        if (tier >= 0) {
            factor *= ModuleItem.batteryDrainFactor(tier);
        }
        // Rounds the scaled cost and never lets it fall below 1, so even a zero cost takes one
        // unit. Example: cost 3 with a combined factor of 0.5 gives round(1.5) = 2; cost 1 with
        // factor 0.3 gives round(0.3) = 0, which is raised to 1.
        amount = Math.max(1, Math.round(amount * factor));
        // The check comes before any change, so a failed drain leaves energy untouched and the
        // caller can bail out without refunding.
        if (getEnergy() < amount) {
            return false;
        }
        setEnergy(getEnergy() - amount);
        return true;
    }

    public int getRightArm() {
        return field_6011.method_12789(DATA_RIGHT_ARM);
    }

    public int getLeftArm() {
        return field_6011.method_12789(DATA_LEFT_ARM);
    }

    public int getCargoRows() {
        return field_6011.method_12789(DATA_CARGO_ROWS);
    }

    /**
     * Driven only by the tracker, which the server sets to ModuleItem.cargoRows of the torso
     * module's tier, or 0 when no cargo module is installed.
     */
    public boolean hasCargo() {
        return getCargoRows() > 0;
    }

    public boolean hasThrusters() {
        return field_6011.method_12789(DATA_THRUSTERS);
    }

    public int getShoulderType() {
        return field_6011.method_12789(DATA_SHOULDER);
    }

    public boolean hasMissiles() {
        return getShoulderType() == SHOULDER_MISSILES;
    }

    public boolean hasDrone() {
        return getShoulderType() == SHOULDER_DRONE;
    }

    public boolean hasSolar() {
        return field_6011.method_12789(DATA_SOLAR);
    }

    public boolean hasWings() {
        return field_6011.method_12789(DATA_WINGS);
    }

    public class_1767 getAccentColor() {
        return class_1767.method_7791(field_6011.method_12789(DATA_COLOR));
    }

    public void setAccentColor(class_1767 color) {
        // Only the server persists the colour; the interaction code calls this inside its
        // server-side branch, and the tracker carries it to clients.
        field_6011.method_12778(DATA_COLOR, color.method_7789());
    }

    public class_1263 getCargoContainer() {
        return cargo;
    }

    public boolean isWrecked() {
        return field_6011.method_12789(DATA_WRECKED);
    }

    /**
     * Damage that would bring the hull to 0.5 HP or below wrecks it instead of
     * killing it: the pilot is thrown clear and the mech settles at 1 HP.
     * Lesser damage just reduces HP as usual.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Clients just defer to the superclass; wrecking is decided only on the server.
        if (method_37908().field_9236) {
            return super.method_5643(source, amount);
        }
        // Damage types with this tag bypass the wreck handling.
        if (source.method_48789(class_8103.field_42242)) {
            return super.method_5643(source, amount);
        }
        // A wreck refuses all further untagged damage, so it cannot be killed this way and only
        // repair or disassembly changes it.
        if (isWrecked()) {
            return false; // already down — only repair brings it back
        }
        // Wrecking replaces the blow instead of taking it. Example: at 10 HP a hit of 9.5 leaves
        // 0.5 projected, which is at most 0.5, so the hull wrecks at 1 HP; a hit of 9 leaves 1.0
        // and is applied normally.
        if (method_6032() - amount <= 0.5F) {
            becomeWreck();
            return true;
        }
        return super.method_5643(source, amount);
    }

    private void becomeWreck() {
        method_6033(1.0F); // keep the entity alive so it can be repaired
        field_6011.method_12778(DATA_WRECKED, true);
        // Bail the pilot: wrecked vehicles throw you clear.
        // The loop walks a copy of the passenger list, because each method_5848 call can change
        // that list mid-iteration.
        for (class_1297 passenger : new ArrayList<>(method_5685())) {
            passenger.method_5848();
            if (passenger instanceof class_1309 living) {
                // Every living passenger gets a 100-tick effect and is flung upward by 0.55 with a
                // random sideways push of up to 0.2 on each horizontal axis.
                living.method_6092(new class_1293(class_1294.field_5906, 100, 0));
                living.method_18799(living.method_18798().method_1031(
                        (field_5974.method_43058() - 0.5) * 0.4, 0.55, (field_5974.method_43058() - 0.5) * 0.4));
                living.field_6037 = true;
                if (living instanceof class_3222 player) {
                    player.method_7353(
                            class_2561.method_43470("HULL BREACH \u2014 EJECT EJECT EJECT"), true);
                }
            }
        }
        method_5783(class_3417.field_15152, 1.0F, 0.6F);
        method_5783(class_3417.field_15055, 1.0F, 0.7F);
        // Particles are sent only from a server world, matching the server-only call from
        // method_5643.
        if (method_37908() instanceof class_3218 server) {
            class_243 center = method_19538().method_1031(0, 2.0, 0);
            server.method_14199(class_2398.field_11221, center.field_1352, center.field_1351, center.field_1350, 1, 0, 0, 0, 0);
            server.method_14199(class_2398.field_11237, center.field_1352, center.field_1351, center.field_1350, 30, 1.0, 1.4, 1.0, 0.05);
            server.method_14199(class_2398.field_11239, center.field_1352, center.field_1351, center.field_1350, 10, 0.8, 1.0, 0.8, 0);
        }
    }

    /**
     * Field repair for a wreck: hold mech plating and interact. Each piece
     * restores 15% of max HP; once 40% is reached the mech comes back online
     * and can be flown again.
     */
    private class_1269 repairWreck(class_1657 player, class_1799 held) {
        if (method_37908().field_9236) {
            return class_1269.field_5812;
        }
        // Each piece heals 15% of max health, capped at max. Example: max 100 starting from 1 HP
        // goes 16, 31, 46, so the third piece brings it back online.
        float heal = method_6063() * 0.15F;
        method_6033(Math.min(method_6063(), method_6032() + heal));
        // The plating is consumed unless field_7477 in the player's abilities is set; the same
        // check guards every item use in this class.
        if (!player.method_31549().field_7477) {
            held.method_7934(1);
        }
        method_5783(class_3417.field_14559, 0.8F, 1.1F);
        method_5783(class_3417.field_21077, 0.9F, 0.9F);
        if (method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_29643, method_23317(), method_23323(2.0 / 3.9), method_23321(),
                    14, 0.9, 1.2, 0.9, 0.4);
        }
        // The percentage is truncated, not rounded: 39.9% of max shows as 39.
        int pct = (int) (100.0F * method_6032() / method_6063());
        // Coming back online clears only the wreck flag; the hull keeps its current health and
        // energy.
        if (method_6032() >= method_6063() * 0.4F) {
            field_6011.method_12778(DATA_WRECKED, false);
            method_5783(class_3417.field_14703, 1.0F, 1.3F);
            player.method_7353(class_2561.method_43470("Systems restored \u2014 back online"), true);
        } else {
            player.method_7353(
                    class_2561.method_43470("Hull patched: " + pct + "% (online at 40%)"), true);
        }
        return class_1269.field_21466;
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // The order of checks matters: a wreck accepts only plating or a sneaking wrench, so a
        // held module, charge item or dye does nothing on a wreck.
        class_1799 held = player.method_5998(hand);

        // Anyone may interact here; nothing checks who is riding or who owns the hull.
        if (isWrecked()) {
            // Recovery is open to anyone with one plating piece...
            if (held.method_31574(ModItems.MECH_PLATING)) {
                return repairWreck(player, held);
            }
            // ...and sneaking with a wrench takes the wreck apart.
            if (held.method_31574(ModItems.WRENCH) && player.method_21823()) {
                return disassemble(player);
            }
            if (!method_37908().field_9236) {
                player.method_7353(
                        class_2561.method_43470("WRECKED \u2014 repair with Mech Plating"), true);
            }
            return class_1269.method_29236(method_37908().field_9236);
        }

        // Modules go in before any other branch, so even a sneaking player holding a module
        // installs it instead of opening the menu.
        if (held.method_7909() instanceof ModuleItem module) {
            return installModule(player, held, module);
        }
        if (held.method_31574(ModItems.WRENCH)) {
            if (player.method_21823()) {
                return disassemble(player);
            }
            return removeOneModule(player);
        }
        // Three charge items give 25, 240 and 500 energy per use. The amounts are added raw, not
        // scaled by drainEnergy's multipliers, and the setEnergy clamp caps them at capacity.
        if (held.method_31574(class_1802.field_8725)) {
            return chargeFrom(player, held, 25);
        }
        if (held.method_31574(class_1802.field_8793)) {
            return chargeFrom(player, held, 240);
        }
        if (held.method_31574(ModItems.ENERGY_CELL)) {
            return chargeFrom(player, held, 500);
        }
        // Any dye item repaints the accent colour. One dye is used per click, even when the colour
        // does not change.
        if (held.method_7909() instanceof class_1769 dye) {
            if (!method_37908().field_9236) {
                setAccentColor(dye.method_7802());
                if (!player.method_31549().field_7477) {
                    held.method_7934(1);
                }
                method_5783(class_3417.field_28391, 1.0F, 1.0F);
                player.method_7353(
                        class_2561.method_43470("Paint job: " + dye.method_7802().method_7792()), true);
            }
            return class_1269.method_29236(method_37908().field_9236);
        }

        // Sneaking with an empty or unrelated hand opens the command center; only the server-side
        // player instance can open it.
        if (player.method_21823()) {
            // Sneaking: open the command center.
            if (player instanceof class_3222 serverPlayer) {
                openMechScreen(serverPlayer);
            }
            return class_1269.method_29236(method_37908().field_9236);
        }
        // When method_5782 is false, the server passes this hull to the player's method_5804 and
        // plays a sound. Otherwise control falls through to the superclass.
        if (!method_5782()) {
            if (!method_37908().field_9236) {
                player.method_5804(this);
                method_5783(class_3417.field_14567, 0.6F, 0.7F);
            }
            return class_1269.method_29236(method_37908().field_9236);
        }
        return super.method_5992(player, hand);
    }

    /** Opens the command center for the given player. */
    public void openMechScreen(class_3222 player) {
        // The extended factory packs our entity id into the open packet; the
        // client reads it back to find the entity its GUI is showing.
        player.method_17355(new ExtendedScreenHandlerFactory() {
            @Override
            public void writeScreenOpeningData(class_3222 serverPlayer, class_2540 buf) {
                // The client must read exactly one int from this buffer to find the entity, so the
                // data written here and the client's reader must change together.
                buf.writeInt(MechEntity.this.method_5628());
            }

            @Override
            public class_2561 method_5476() {
                return MechEntity.this.method_5477();
            }

            @Override
            public class_1703 createMenu(int containerId, class_1661 inventory, class_1657 p) {
                // Each open builds a fresh MechMenu bound to this entity, so it works on the live
                // module and cargo containers rather than a snapshot.
                return new MechMenu(containerId, inventory, MechEntity.this);
            }
        });
    }

    /** Put the held module into the first matching empty slot. */
    private class_1269 installModule(class_1657 player, class_1799 held, ModuleItem module) {
        // Clients report success without acting, so the hand animation plays while the server
        // decides.
        if (method_37908().field_9236) {
            return class_1269.field_5812;
        }
        // Slots are scanned in index order, so the first arm module fills the right arm and a
        // second one fills the left.
        for (int slot = 0; slot < MODULE_SLOTS; slot++) {
            if (modules.method_5438(slot).method_7960() && acceptsInSlot(slot, module.getType())) {
                // A one-item copy is installed and the held stack shrinks separately, which keeps
                // a held stack of several modules intact apart from the one used.
                class_1799 one = held.method_7972();
                one.method_7939(1);
                modules.method_5447(slot, one); // onModulesChanged fires through the container
                if (!player.method_31549().field_7477) {
                    held.method_7934(1);
                }
                method_5783(class_3417.field_14559, 0.7F, 1.2F);
                method_5783(class_3417.field_21077, 0.8F, 1.4F);
                player.method_7353(class_2561.method_43470(
                        slotName(slot) + ": " + one.method_7964().getString() + " installed"), true);
                return class_1269.field_21466;
            }
        }
        // Reached both when every matching slot is full and when the item fits no slot at all.
        player.method_7353(class_2561.method_43471("message.elrirel.slot_full"), true);
        return class_1269.field_5814;
    }

    /**
     * Used to label install messages; any index outside 0..8 shows as "?".
     */
    public static String slotName(int slot) {
        return switch (slot) {
            case SLOT_RIGHT_ARM -> "Right arm";
            case SLOT_LEFT_ARM -> "Left arm";
            case SLOT_SHOULDER -> "Shoulder";
            case SLOT_LEGS -> "Legs";
            case SLOT_TORSO -> "Torso";
            case SLOT_HEAD -> "Head";
            case SLOT_BACK -> "Back";
            case SLOT_BATTERY -> "Battery";
            case SLOT_PLATING -> "Plating";
            default -> "?";
        };
    }

    /** Remove the outermost slot's module back into the world (wrench shortcut). */
    private class_1269 removeOneModule(class_1657 player) {
        // The scan runs from SLOT_PLATING down to SLOT_RIGHT_ARM. Emptying a slot through the
        // container fires onModulesChanged, so capabilities update before the module is dropped.
        if (method_37908().field_9236) {
            return class_1269.field_5812;
        }
        // Work back from the plating slot so the arm modules come off last.
        for (int slot = SLOT_PLATING; slot >= 0; slot--) {
            class_1799 installed = modules.method_5438(slot);
            if (!installed.method_7960()) {
                modules.method_5447(slot, class_1799.field_8037);
                method_5775(installed);
                player.method_7353(
                        class_2561.method_43470(installed.method_7964().getString() + " removed"), true);
                method_5783(class_3417.field_14959, 0.5F, 1.5F);
                return class_1269.field_21466;
            }
        }
        player.method_7353(class_2561.method_43471("message.elrirel.no_modules"), true);
        return class_1269.field_5814;
    }

    /**
     * Wrench takeapart: the mech collapses into a Mech Chassis item carrying
     * its full state (health, energy, wreck flag, color, modules, cargo).
     */
    private class_1269 disassemble(class_1657 player) {
        // Only the server builds the chassis, so one mech never yields two items.
        if (method_37908().field_9236) {
            return class_1269.field_5812;
        }
        // Health, energy, wreck flag and colour are saved as plain values next to the module and
        // cargo lists, so restoreFromChassis can rebuild the mech without the entity's full save
        // data.
        class_1799 chassis = new class_1799(ModItems.MECH_CHASSIS);
        class_2487 state = new class_2487();
        state.method_10548("Health", method_6032());
        state.method_10569("Energy", getEnergy());
        state.method_10556("Wrecked", isWrecked());
        state.method_10567("AccentColor", (byte) getAccentColor().method_7789());
        class_2487 moduleTag = new class_2487();
        // Uses the same tag layout as method_5652, so restoreFromChassis and method_5749 can share
        // the loading steps.
        class_1262.method_5426(moduleTag, modules.getItems());
        state.method_10566("Modules", moduleTag);
        // Cargo rides along whole.
        state.method_10566("CargoItems", cargo.method_7660());
        chassis.method_7948().method_10566("MechData", state);
        // When the player's inventory refuses the chassis it is dropped at the mech instead, so
        // the state is never lost.
        if (!player.method_31548().method_7394(chassis)) {
            method_5775(chassis);
        }
        method_5783(class_3417.field_14665, 0.8F, 1.0F);
        // Removal comes last, after the chassis holds every field it needs.
        method_31472();
        return class_1269.field_21466;
    }

    /**
     * Rebuild this mech from a chassis item's saved state (the inverse of
     * {@link #disassemble}).
     */
    public void restoreFromChassis(class_2487 state) {
        // When the tag has no Modules entry the current modules stay as they are, but
        // onModulesChanged still runs so the tracker matches them.
        if (state.method_10545("Modules")) {
            modules.getItems().clear();
            class_1262.method_5429(state.method_10562("Modules"), modules.getItems());
        }
        // This must run before the energy and cargo steps: it sets the battery tier that the
        // energy clamp uses and resizes cargo to the restored torso tier before the items are
        // loaded back.
        onModulesChanged(); // pushes capabilities, rebases energy, sizes cargo
        field_6011.method_12778(DATA_WRECKED, state.method_10577("Wrecked"));
        if (state.method_10545("AccentColor")) {
            setAccentColor(class_1767.method_7791(state.method_10571("AccentColor")));
        }
        // Energy is restored after the battery tier, so a saved 900 under a battery holding 600
        // comes back as 600.
        setEnergy(state.method_10550("Energy")); // re-clamped to the restored battery tier
        cargo.method_7659(state.method_10554("CargoItems", 10)); // 10 = compound entries
        // Health is restored only when a float is present, and never below 1, so a saved 0 cannot
        // produce a dead mech on placement.
        if (state.method_10573("Health", 5)) { // 5 = float tag
            method_6033(Math.max(1.0F, state.method_10583("Health")));
        }
    }

    /** Heals a flat amount of HP (not %); a wreck comes back online at 40%. */
    public void repairFromPad(float amount) {
        // Unlike repairWreck this adds a flat amount, with the same cap at max health and the same
        // 40% threshold for clearing the wreck flag.
        method_6033(Math.min(method_6063(), method_6032() + amount));
        if (isWrecked() && method_6032() >= method_6063() * 0.4F) {
            field_6011.method_12778(DATA_WRECKED, false);
            method_5783(class_3417.field_14703, 1.0F, 1.3F);
        }
    }

    private class_1269 chargeFrom(class_1657 player, class_1799 held, int amount) {
        // The full check runs on both sides, so client and server agree on a pass result and no
        // item is used at capacity.
        if (getEnergy() >= getMaxEnergy()) {
            player.method_7353(class_2561.method_43471("message.elrirel.energy_full"), true);
            return class_1269.field_5814;
        }
        // Only the server adds energy and uses the item; the client just returns the matching
        // result.
        if (!method_37908().field_9236) {
            setEnergy(getEnergy() + amount);
            if (!player.method_31549().field_7477) {
                held.method_7934(1);
            }
            method_5783(class_3417.field_21077, 0.8F, 1.6F);
            if (method_37908() instanceof class_3218 server) {
                server.method_14199(class_2398.field_29644,
                        method_23317(), method_23323(1.0), method_23321(), 12, 0.5, 0.8, 0.5, 0.05);
            }
        }
        return class_1269.method_29236(method_37908().field_9236);
    }

    /** Drops every installed module. */
    private void dropAllModules() {
        // method_5441 takes each stack out of its slot, so the slots end up empty.
        // onModulesChanged runs once afterwards to clear every derived capability.
        for (int slot = 0; slot < MODULE_SLOTS; slot++) {
            class_1799 module = modules.method_5441(slot);
            if (!module.method_7960()) {
                method_5775(module);
            }
        }
        onModulesChanged();
    }

    private void dumpCargo() {
        // Each slot is emptied by method_5441 and its stack dropped at the mech; empty slots are
        // skipped.
        for (int i = 0; i < cargo.method_5439(); i++) {
            class_1799 stack = cargo.method_5441(i);
            if (!stack.method_7960()) {
                method_5775(stack);
            }
        }
    }

    @Override
    @Nullable
    public class_1309 method_5642() {
        // Only a player can steer: any other first passenger falls through to the superclass
        // result.
        class_1297 passenger = method_31483();
        return passenger instanceof class_1657 player ? player : super.method_5642();
    }

    @Override
    protected void method_49481(class_1657 player, class_243 input) {
        // The hull takes the pilot's yaw and half the pilot's pitch. The three yaw fields are set
        // to the same value so the body and head do not lag behind the turn.
        super.method_49481(player, input);
        // The hull follows the pilot's look.
        method_5710(player.method_36454(), player.method_36455() * 0.5F);
        field_6283 = method_36454();
        field_6241 = method_36454();
        field_5982 = method_36454();
    }

    protected class_243 method_49482(class_1657 player, class_243 travelVector) {
        // Strafing is scaled to 0.45 and reversing to 0.55 of the input. Example: full backward
        // input (-1) becomes -0.55, while full forward stays 1; vertical input is always 0.
        float forward = player.field_6250;
        if (forward < 0f) {
            forward *= 0.55f; // the mech walks backward less eagerly
        }
        return new class_243(player.field_6212 * 0.45f, 0f, forward);
    }

    protected float method_49485(class_1657 player) {
        // Example: a base speed of 0.3 becomes 0.354 with thrusters; at zero energy that drops to
        // about 0.124, since the two factors multiply.
        float speed = (float) this.method_26825(class_5134.field_23719);
        if (hasThrusters()) {
            speed *= 1.18f;
        }
        // Out of power: sputter along at a crawl.
        return getEnergy() > 0 ? speed : speed * 0.35f;
    }

    public double method_5621() {
        return 1.51;
    }

    protected float method_18394(class_4050 pose, class_4048 dimensions) {
        return 3.45F;
    }

    /** Client jump: higher with thrusters, carrying extra horizontal speed. */
    public void clientJump() {
        // The jump sets vertical speed outright (1.05 with thrusters, 0.72 without) and multiplies
        // horizontal speed by 1.35, so a running jump carries farther than a standing one.
        class_243 delta = method_18798();
        double boost = hasThrusters() ? 1.05 : 0.72;
        method_18800(delta.field_1352 * 1.35, boost, delta.field_1350 * 1.35);
        this.field_6007 = true;
    }

    /** Client hover tick: rises gently and clears fall distance. */
    public void clientHover() {
        // Adds 0.12 upward per call but caps the result at 0.34. Example: from 0 the rise goes
        // 0.12, 0.24, 0.34 and then holds, while a faster climb of 0.5 drops to 0.34 on the next
        // call.
        class_243 delta = method_18798();
        // Converge on a gentle rise rather than spiking upward, so holding the
        // key hovers/floats instead of launching.
        method_18800(delta.field_1352, Math.min(delta.field_1351 + 0.12, 0.34), delta.field_1350);
        this.field_6017 = 0.0F;
        this.field_6007 = true;
    }

    /**
     * Client fly tick: blends velocity toward the look direction, caps the
     * horizontal speed and the descent rate, and clears fall distance.
     */
    public void clientFly(class_243 look) {
        // Each call adds a tenth of the look vector to the current velocity, so direction changes
        // ease in over several ticks.
        final double maxSpeed = 1.35;
        class_243 delta = this.method_18798();
        class_243 target = delta.method_1019(look.method_1021(0.1));
        // Only the horizontal part is rescaled to 1.35; vertical speed is kept. Example:
        // horizontal 1.8 is scaled by 0.75, and the vertical part is handled separately.
        double hs = target.method_37267();
        if (hs > maxSpeed) {
            double scale = maxSpeed / hs;
            target = new class_243(target.field_1352 * scale, target.field_1351, target.field_1350 * scale);
        }
        // Descent is clamped to -0.2, so looking straight down still sinks slowly instead of
        // diving.
        if (target.field_1351 < -0.2) {
            target = new class_243(target.field_1352, -0.2, target.field_1350);
        }
        this.method_18799(target);
        this.field_6017 = 0.0F;
        this.field_6007 = true;
    }

    /**
     * Client dash: a horizontal burst in the given direction (or the facing
     * when it has no horizontal part), plus a small hop.
     */
    public void clientDash(class_243 direction) {
        // Vertical input is discarded. A direction whose horizontal squared length is below 1e-4
        // (length under 0.01) falls back to the facing from the hull's yaw.
        class_243 horizontal = new class_243(direction.field_1352, 0.0, direction.field_1350);
        if (horizontal.method_1027() < 1.0e-4) {
            horizontal = class_243.method_1030(0.0F, this.method_36454());
        }
        // After normalizing, the burst is always 1.9 long horizontally whatever the input's
        // length, and it is added to the current velocity with a 0.32 hop.
        horizontal = horizontal.method_1029();
        final double thrust = 1.9;   // horizontal dash speed
        final double lift = 0.32;    // small hop
        this.method_18799(this.method_18798().method_1019(horizontal.method_1021(thrust)).method_1031(0.0, lift, 0.0));
        this.field_6007 = true;
    }

    @Override
    public void method_5773() {
        // Cooldowns count down on both sides, but only the server's copies gate actions; the
        // client copies are never set.
        super.method_5773();
        if (rightArmCooldown > 0) rightArmCooldown--;
        if (leftArmCooldown > 0) leftArmCooldown--;
        if (dashCooldown > 0) dashCooldown--;
        if (jumpCooldown > 0) jumpCooldown--;
        if (missileCooldown > 0) missileCooldown--;
        if (droneCooldown > 0) droneCooldown--;

        // Clients only tick animation counters and cosmetic particles, then return before any
        // server logic runs.
        if (method_37908().field_9236) {
            if (rightFireAnim > 0) rightFireAnim--;
            if (leftFireAnim > 0) leftFireAnim--;
            if (drillSpinTicks > 0) drillSpinTicks--;
            if (rightAimTicks > 0) rightAimTicks--;
            if (leftAimTicks > 0) leftAimTicks--;
            if (rightSwingTicks > 0) rightSwingTicks--;
            if (leftSwingTicks > 0) leftSwingTicks--;
            tickDamageEffects();
            // Wing trail: particles streaming from both wing tips.
            if (hasWings() && !method_24828() && method_18798().method_37268() > 0.03) {
                // The two tips sit 2.2 to each side of a point 1.4 behind the body and 2.9 up.
                // Trail particles are given a quarter of the reversed velocity, with a small extra
                // downward drift.
                class_243 facing = class_243.method_1030(0.0F, this.field_6283);
                class_243 side = new class_243(-facing.field_1350, 0.0, facing.field_1352);
                class_243 base = method_19538().method_1019(facing.method_1021(-1.4)).method_1031(0.0, 2.9, 0.0);
                class_243 drift = method_18798().method_1021(-0.25);
                for (int s = -1; s <= 1; s += 2) {
                    class_243 tip = base.method_1019(side.method_1021(2.2 * s));
                    method_37908().method_8406(
                            class_2398.field_11207, tip.field_1352, tip.field_1351, tip.field_1350,
                            drift.field_1352, drift.field_1351 - 0.02, drift.field_1350);
                }
            }
            return;
        }

        // Server: missile salvo staggers launches over a few ticks.
        if (salvoRemaining > 0 && field_6012 % 3 == 0) {
            // A salvo of 3 is spread over ticks where the age is a multiple of 3, so it launches
            // over at most about seven ticks. launchOneMissile relies on salvoRemaining already
            // being decremented here.
            salvoRemaining--;
            launchOneMissile();
        }

        // Solar: slow passive recharge in direct daylight.
        if (hasSolar() && !isWrecked() && field_6012 % 3 == 0 && getEnergy() < getMaxEnergy()
                && method_37908().method_8530() && method_37908().method_8311(method_24515().method_10086(4))) {
            // One energy every third tick, about 20 energy per 60 ticks. It is skipped while
            // wrecked, at capacity, at night, or when the block four above the mech has no sky.
            setEnergy(getEnergy() + 1);
        }

        // Wings cap the descent rate into a glide.
        if (hasWings() && !method_24828()) {
            class_243 delta = method_18798();
            // Descent is capped at -0.4, and each capped tick also cuts accumulated fall distance
            // by 0.5, never below zero.
            if (delta.field_1351 < -0.4) {
                method_18800(delta.field_1352, -0.4, delta.field_1350);
                field_6017 = Math.max(0.0F, field_6017 - 0.5F);
            }
        }
    }

    /**
     * Visible wear: smoke below half health, sparks and flames below a
     * quarter, and heavy smoke with embers while wrecked. Client-side only.
     */
    private void tickDamageEffects() {
        // Effects scale with remaining health: chances are 1 in 8 for smoke between a quarter and
        // half health, and 1 in 3 below a quarter, where the extra particles are added.
        float frac = method_6032() / method_6063();
        if (isWrecked()) {
            // A downed hull roils with smoke and scattered embers.
            if (field_5974.method_43048(2) == 0) {
                method_37908().method_8406(class_2398.field_11237,
                        method_23317() + (field_5974.method_43058() - 0.5) * 1.6,
                        method_23318() + 2.2 + field_5974.method_43058(),
                        method_23321() + (field_5974.method_43058() - 0.5) * 1.6, 0, 0.06, 0);
            }
            if (field_5974.method_43048(8) == 0) {
                method_37908().method_8406(class_2398.field_11240,
                        method_23317() + (field_5974.method_43058() - 0.5) * 1.2,
                        method_23318() + 1.6 + field_5974.method_43058() * 1.2,
                        method_23321() + (field_5974.method_43058() - 0.5) * 1.2,
                        0, 0.02, 0);
            }
            return;
        }
        if (frac >= 0.5F) {
            return; // intact — no tells
        }
        // Smoke alternates randomly between points 1.1 to either side of the centre.
        if (field_5974.method_43048(frac < 0.25F ? 3 : 8) == 0) {
            double ox = (field_5974.method_43056() ? 1.1 : -1.1);
            method_37908().method_8406(class_2398.field_17430,
                    method_23317() + ox + (field_5974.method_43058() - 0.5) * 0.4,
                    method_23318() + 2.6 + field_5974.method_43058() * 0.6,
                    method_23321() + (field_5974.method_43058() - 0.5) * 0.8,
                    0, 0.04, 0);
        }
        if (frac < 0.25F) {
            if (field_5974.method_43048(5) == 0) {
                method_37908().method_8406(class_2398.field_29644,
                        method_23317() + (field_5974.method_43058() - 0.5) * 1.8,
                        method_23318() + 1.0 + field_5974.method_43058() * 2.2,
                        method_23321() + (field_5974.method_43058() - 0.5) * 1.8,
                        (field_5974.method_43058() - 0.5) * 0.3, 0.1,
                        (field_5974.method_43058() - 0.5) * 0.3);
            }
            if (field_5974.method_43048(14) == 0) {
                method_37908().method_8406(class_2398.field_27783,
                        method_23317() + (field_5974.method_43058() - 0.5) * 1.2,
                        method_23318() + 1.8 + field_5974.method_43058() * 1.4,
                        method_23321() + (field_5974.method_43058() - 0.5) * 1.2, 0, 0.03, 0);
            }
        }
    }

    /** Dispatches a packet-driven action from the pilot. Server side. */
    public void handleAction(class_3222 pilot, byte action, int targetId, int[] extraTargets) {
        // Every action, menu opening included, is refused on a wreck. Cooldowns still tick during
        // this time.
        if (isWrecked()) {
            return; // a downed hull does nothing but idle
        }
        // Server-side entry point for pilot actions. Unknown codes fall into the empty default and
        // are dropped.
        switch (action) {
            case ACTION_RIGHT_ARM -> fireArm(pilot, true, targetId);
            case ACTION_LEFT_ARM -> fireArm(pilot, false, targetId);
            case ACTION_DASH -> serverDash();
            case ACTION_MENU -> openMechScreen(pilot);
            case ACTION_THRUST -> serverThrust();
            case ACTION_MISSILES -> fireMissiles(pilot, targetId, extraTargets);
            default -> {
            }
        }
    }

    /** Spawns particles around a horizontal ring. */
    private void particleRing(class_3218 server, class_2394 particle,
                              class_243 center, double radius, int count, double yBoost, double speed) {
        // Points are spaced evenly at 2π·i/count around the centre. Each spawn passes a count of 0
        // and the point's outward direction (dx, yBoost, dz) with the given speed, so the ring
        // bursts outward. A count of 0 for the ring spawns nothing.
        for (int i = 0; i < count; i++) {
            double angle = Math.PI * 2 * i / count;
            double dx = Math.cos(angle);
            double dz = Math.sin(angle);
            server.method_14199(particle, center.field_1352 + dx * radius, center.field_1351,
                    center.field_1350 + dz * radius, 0, dx, yBoost, dz, speed);
        }
    }

    /**
     * Thrust: on the ground a short jump with a particle ring; in the air with
     * wings, each call clears fall distance at a small energy cost.
     */
    private void serverThrust() {
        // On the ground, thrust is a jump costing 4 energy with an 8-tick cooldown; it is blocked
        // while jumpCooldown runs even if energy is available.
        if (method_24828()) {
            if (jumpCooldown <= 0 && drainEnergy(4)) {
                jumpCooldown = 8;
                method_5783(class_3417.field_14649, 0.6F, 0.6F);
                if (method_37908() instanceof class_3218 server) {
                    class_243 feet = method_19538().method_1031(0, 0.15, 0);
                    particleRing(server, class_2398.field_11204, feet, 1.3, 14, 0.05, 0.25);
                    server.method_14199(class_2398.field_11203, feet.field_1352, feet.field_1351, feet.field_1350,
                            6, 0.6, 0.1, 0.6, 0.02);
                }
            }
        } else if (hasWings() && drainEnergy(1)) {
            // Each call nullifies fall accumulation, so sustained thrust hovers.
            field_6017 = 0.0F;
            // In the air, each call costs 1 energy. A puff of particles appears only on even
            // ticks, which halves the traffic during sustained thrust.
            if (field_6012 % 2 == 0 && method_37908() instanceof class_3218 server) {
                server.method_14199(class_2398.field_11248,
                        method_23317(), method_23318() + 1.2, method_23321(), 1, 0.5, 0.3, 0.5, 0.02);
            }
        }
    }

    /** Dash: needs thrusters; a particle burst with its own cooldown. */
    private void serverDash() {
        // Thrusters are checked first, so a mech without them never pays energy. drainEnergy is
        // the last check, so a dash still on cooldown is refused for free.
        if (!hasThrusters() || dashCooldown > 0 || !drainEnergy(20)) {
            return;
        }
        // 24 ticks between dashes. The event byte below lets the client react.
        dashCooldown = 24;
        method_5783(ModSounds.THRUSTER_DASH, 1.0f, 1.0f);
        if (method_37908() instanceof class_3218 server) {
            class_243 center = method_19538().method_1031(0, 1, 0);
            particleRing(server, class_2398.field_11240, center, 0.6, 16, 0.0, 0.45);
            particleRing(server, class_2398.field_11204, center, 1.1, 12, 0.02, 0.2);
            server.method_14199(class_2398.field_11239, center.field_1352, center.field_1351, center.field_1350,
                    4, 0.4, 0.3, 0.4, 0.0);
        }
        method_37908().method_8421(this, EVENT_DASH);
    }

    private void fireArm(class_3222 pilot, boolean rightArm, int targetId) {
        // The cooldown value is copied locally, and the new cooldown is written back to the
        // matching field only after a successful shot.
        int arm = rightArm ? getRightArm() : getLeftArm();
        int cooldown = rightArm ? rightArmCooldown : leftArmCooldown;
        // An empty arm or one still cooling down does nothing; no energy is used and no event is
        // sent.
        if (arm == ARM_NONE || cooldown > 0) {
            return;
        }
        boolean fired = switch (arm) {
            case ARM_DRILL -> doDrill(pilot, 1);
            case ARM_QUARRY -> doDrill(pilot, 4);
            case ARM_BLASTER -> doBlast(pilot, targetId, rightArm);
            case ARM_FIST -> doSmash(pilot);
            case ARM_SABER -> doSaber(pilot);
            case ARM_GATLING -> doGatling(pilot, rightArm);
            case ARM_SPRAYER -> doSpray(pilot);
            default -> false;
        };
        // A handler returns false when it lacked energy or hit nothing, so failed attempts cost no
        // cooldown and send no animation event.
        if (fired) {
            // Cooldowns in ticks: drill 8, blaster 8, sprayer 10, quarry 24, saber 200, gatling 2,
            // and fist 16 through the default.
            int newCooldown = switch (arm) {
                case ARM_DRILL -> 8;
                case ARM_BLASTER -> 8;
                case ARM_SPRAYER -> 10;
                case ARM_QUARRY -> 24;
                case ARM_SABER -> 200;   // 10 s reload
                case ARM_GATLING -> 2;   // fast
                default -> 16;
            };
            if (rightArm) rightArmCooldown = newCooldown;
            else leftArmCooldown = newCooldown;
            method_37908().method_8421(this, rightArm ? EVENT_FIRE_RIGHT : EVENT_FIRE_LEFT);
        }
    }

    private void fireMissiles(class_3222 pilot, int targetId, int[] extraTargets) {
        // The drone shoulder takes over the missile action entirely, so the missile checks below
        // never apply to it.
        if (hasDrone()) {
            deployDrone(pilot);
            return;
        }
        // Refused while missiles are cooling down or a salvo is still launching. The 40 energy
        // pays for the whole salvo of 3.
        if (!hasMissiles() || missileCooldown > 0 || salvoRemaining > 0 || !drainEnergy(40)) {
            return;
        }
        missileCooldown = 80;
        salvoRemaining = 3;
        salvoTargets.clear();
        // Negative ids mean no lock and are skipped. Example: targetId 5 with extras [5, 8, -1, 9,
        // 11] gives targets [5, 8, 9]; 5 is a duplicate, -1 is skipped, and 11 exceeds the cap of
        // three.
        if (targetId >= 0) {
            salvoTargets.add(targetId);
        }
        for (int extra : extraTargets) {
            if (extra >= 0 && !salvoTargets.contains(extra) && salvoTargets.size() < 3) {
                salvoTargets.add(extra);
            }
        }
        method_5783(ModSounds.MISSILE_LAUNCH, 0.7f, 1.4f);
        method_37908().method_8421(this, EVENT_MISSILES);
    }

    /** Deploy the sentry drone (drone shoulder module). */
    private void deployDrone(class_3222 pilot) {
        // With deployedDroneId still -1 or pointing at a gone or dead drone, the lookup check
        // fails and a new sentry is allowed.
        class_1297 active = method_37908().method_8469(deployedDroneId);
        if (active instanceof DroneEntity droneEntity && droneEntity.method_5805()) {
            pilot.method_7353(class_2561.method_43470("Sentry already deployed"), true);
            return;
        }
        // Seconds shown are whole ticks divided by 20, rounded down: 1199 ticks left reads as 59s.
        if (droneCooldown > 0) {
            pilot.method_7353(
                    class_2561.method_43470("Sentry recharging: " + (droneCooldown / 20) + "s"), true);
            return;
        }
        // Energy is taken only after the one-drone and cooldown checks pass, so refused deploys
        // cost nothing.
        if (!drainEnergy(80)) {
            return;
        }
        class_243 look = pilot.method_5720();
        DroneEntity drone = new DroneEntity(method_37908(), this);
        // The sentry appears 2.5 blocks ahead along the pilot's horizontal look and 4.5 above the
        // mech's position.
        drone.method_5814(method_23317() + look.field_1352 * 2.5, method_23318() + 4.5, method_23321() + look.field_1350 * 2.5);
        method_37908().method_8649(drone);
        // The id is remembered so the next deploy can find the drone and refuse a second one; the
        // cooldown starts only on a successful spawn.
        deployedDroneId = drone.method_5628();
        droneCooldown = 1200; // one minute
        method_5783(class_3417.field_14703, 1.0F, 1.6F);
        if (method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_11207,
                    drone.method_23317(), drone.method_23318(), drone.method_23321(), 12, 0.3, 0.3, 0.3, 0.08);
        }
        method_37908().method_8421(this, EVENT_MISSILES);
    }

    /** Ticks until another sentry can be deployed. */
    public int getDroneCooldown() {
        return droneCooldown;
    }

    private void launchOneMissile() {
        // Uses the hull's own look rather than the pilot's, so missiles follow the body facing set
        // by method_49481.
        class_243 look = this.method_5720();
        MissileEntity missile = new MissileEntity(method_37908(), this);
        // Launch from the shoulder tube, offset to the side of the look.
        missile.method_5814(method_23317() - look.field_1350 * 1.1, method_23318() + 3.8, method_23321() + look.field_1352 * 1.1);
        // Launched mostly upward (0.85) with half the horizontal look, so missiles climb out of
        // the tube before any homing takes over.
        missile.method_7485(look.field_1352 * 0.5, 0.85, look.field_1350 * 0.5, 1.1F, 0.25F);
        if (method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_11237, missile.method_23317(), missile.method_23318(), missile.method_23321(),
                    8, 0.3, 0.2, 0.3, 0.02);
            server.method_14199(class_2398.field_11240, missile.method_23317(), missile.method_23318() - 0.3, missile.method_23321(),
                    6, 0.2, 0.1, 0.2, 0.05);
        }
        // Assign each lock-on a missile from the salvo (round-robin when more
        // missiles than targets); no reachable target = fly straight.
        if (!salvoTargets.isEmpty()) {
            // salvoRemaining was already decremented, so the three launches get indices 0, 1 and
            // 2.
            int missileIndex = 3 - salvoRemaining - 1;
            // Round-robin over the locks. Example: with two targets the missiles go to targets 0,
            // 1 and then 0 again; with one target all three chase it.
            int targetIndex = Math.floorMod(missileIndex, salvoTargets.size());
            // A lock is used only if the entity still exists, is alive and is under 72 away;
            // otherwise that missile flies unguided.
            class_1297 candidate = method_37908().method_8469(salvoTargets.get(targetIndex));
            if (candidate instanceof class_1309 living && living.method_5805()
                    && living.method_5739(this) < 72.0F) {
                missile.setHomingTarget(living);
            }
        }
        method_37908().method_8649(missile);
        method_5783(ModSounds.MISSILE_LAUNCH, 1.0f, 0.95f + field_5974.method_43057() * 0.1f);
    }

    private boolean doDrill(class_3222 pilot, int radius) {
        class_243 eye = pilot.method_33571();
        // The drill reaches 7 from the pilot's eye and the quarry (radius above 1) reaches 9. The
        // ray ignores the pilot.
        class_243 reach = eye.method_1019(pilot.method_5720().method_1021(radius > 1 ? 9.0 : 7.0));
        class_3965 hit = method_37908().method_17742(new class_3959(eye, reach,
                class_3959.class_3960.field_17559, class_3959.class_242.field_1348, pilot));
        // Only a hit of type field_1332 counts; any other result returns false, so the arm gets no
        // cooldown and no energy is used.
        if (hit.method_17783() != class_239.class_240.field_1332) {
            return false;
        }
        class_2350 face = hit.method_17780();
        class_2338 center = hit.method_17777();
        // The square lies in the plane of the hit face. Radius 1 covers 3×3 = 9 blocks around the
        // hit block and radius 4 covers 9×9 = 81.
        class_2350.class_2351 axis = face.method_10166();
        boolean minedAny = false;
        for (int a = -radius; a <= radius; a++) {
            for (int b = -radius; b <= radius; b++) {
                class_2338 pos = switch (axis) {
                    case field_11052 -> center.method_10069(a, 0, b);
                    case field_11048 -> center.method_10069(0, a, b);
                    case field_11051 -> center.method_10069(a, b, 0);
                };
                // The pilot's rights hold for the arm: adventure mode and spawn protection keep the block.
                if (pilot.method_7294() && method_37908().method_8505(pilot, pos) && tryDrillBlock(pos)) {
                    minedAny = true;
                }
            }
        }
        if (minedAny) {
            method_5783(ModSounds.DRILL_GRIND, 1.0f, radius > 1 ? 0.8f : 1.0f);
            if (method_37908() instanceof class_3218 server) {
                class_243 impact = hit.method_17784();
                server.method_14199(class_2398.field_11205, impact.field_1352, impact.field_1351, impact.field_1350,
                        14, 0.7, 0.7, 0.7, 0.25);
                server.method_14199(class_2398.field_11239, impact.field_1352, impact.field_1351, impact.field_1350,
                        5, 0.5, 0.5, 0.5, 0.0);
                server.method_14199(class_2398.field_11227, impact.field_1352, impact.field_1351, impact.field_1350,
                        1, 0, 0, 0, 0);
            }
        }
        // True if at least one block was removed. Blocks after the battery runs dry are skipped,
        // because each one pays separately in tryDrillBlock.
        return minedAny;
    }

    /** One drillable block: drains 2+hardness-scaled energy, vacuums drops to cargo. */
    private boolean tryDrillBlock(class_2338 pos) {
        // Only a server world can break blocks, so on clients nothing is mined.
        if (!(method_37908() instanceof class_3218 server)) {
            return false;
        }
        class_2680 state = server.method_8320(pos);
        // Skips blocks that pass method_26215 (air) or whose fluid state is not empty, so the drill
        // never removes liquids.
        if (state.method_26215() || !state.method_26227().method_15769()) {
            return false;
        }
        float hardness = state.method_26214(server, pos);
        if (hardness < 0 || hardness > 50) { // unbreakable and very hard blocks are off-limits
            return false;
        }
        // Cost is 2 plus hardness over 10, truncated. Example: hardness 1.5 costs 2, hardness 25
        // costs 4, and hardness 50 costs 7. Anything above 50, or negative, was already rejected.
        int cost = 2 + (int) (hardness / 10.0F);
        if (!drainEnergy(cost)) {
            return false;
        }
        class_2586 blockEntity = server.method_8321(pos);
        // Drops are computed from the state and block entity before the block is removed, since
        // both are gone afterwards.
        List<class_1799> drops = class_2248.method_9609(state, server, pos, blockEntity, this, DRILL_TOOL);
        server.method_8651(pos, false, this);
        for (class_1799 drop : drops) {
            // With cargo installed, each drop is added to the container first and only the
            // leftover spawns at the block centre; without cargo every drop spawns.
            class_1799 rest = hasCargo() ? cargo.method_5491(drop) : drop;
            if (!rest.method_7960()) {
                class_1542 itemEntity = new class_1542(server,
                        pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, rest);
                server.method_8649(itemEntity);
            }
        }
        return true;
    }

    /** Muzzle position at the tip of the given arm's barrel. */
    private class_243 armMuzzle(class_243 look, boolean rightArm) {
        // The side vector is perpendicular to the look on the horizontal plane. When looking
        // straight up or down it is nearly zero, so the hull's yaw plus 90 degrees is used
        // instead.
        class_243 side = new class_243(-look.field_1350, 0, look.field_1352);
        if (side.method_1027() < 1.0e-4) {
            side = class_243.method_1030(0.0F, this.method_36454() + 90.0F);
        }
        // The muzzle sits 1.05 to the right or left, 1.2 along the look and 2.5 up from the feet.
        side = side.method_1029().method_1021(rightArm ? 1.05 : -1.05);
        return method_19538().method_1019(side).method_1019(look.method_1021(1.2)).method_1031(0.0, 2.5, 0.0);
    }

    private boolean doBlast(class_3222 pilot, int targetId, boolean rightArm) {
        // Energy is checked first, so an empty battery neither spawns a bolt nor starts a
        // cooldown.
        if (!drainEnergy(10)) { // energy weapon: empty battery = no shots
            return false;
        }
        class_243 look = pilot.method_5720();
        class_243 muzzle = armMuzzle(look, rightArm);
        EnergyBoltEntity bolt = new EnergyBoltEntity(method_37908(), this);
        bolt.method_5814(muzzle.field_1352, muzzle.field_1351, muzzle.field_1350);
        bolt.method_7485(look.field_1352, look.field_1351, look.field_1350, 3.2f, 0.15f);
        // The client's lock is checked again here: the target must be alive, under 56 away, and
        // neither the pilot nor the mech.
        if (targetId >= 0) {
            class_1297 candidate = method_37908().method_8469(targetId);
            if (candidate instanceof class_1309 living && living.method_5805()
                    && living.method_5739(this) < 56.0F && living != pilot && living != this) {
                bolt.setHomingTarget(living);
            }
        }
        method_37908().method_8649(bolt);
        method_5783(ModSounds.BLASTER_FIRE, 1.0f, 1.0f);
        if (method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_29644,
                    bolt.method_23317(), bolt.method_23318(), bolt.method_23321(), 10, 0.15, 0.15, 0.15, 0.3);
            server.method_14199(class_2398.field_11207,
                    bolt.method_23317(), bolt.method_23318(), bolt.method_23321(), 3, 0.1, 0.1, 0.1, 0.08);
        }
        return true;
    }

    private boolean doSmash(class_3222 pilot) {
        if (!drainEnergy(8)) {
            return false;
        }
        // The strike area follows the hull's yaw, not the pilot's pitch: a 5-block cube centred
        // 2.6 ahead and 1.4 up.
        class_243 forward = class_243.method_1030(0.0F, this.method_36454());
        class_243 center = method_19538().method_1019(forward.method_1021(2.6)).method_1031(0.0, 1.4, 0.0);
        class_238 box = new class_238(center, center).method_1014(2.5);
        List<class_1309> targets = method_37908().method_8390(class_1309.class, box,
                entity -> entity != this && !method_5626(entity) && entity.method_5805());
        for (class_1309 target : targets) {
            // Every living entity in the cube takes 15 damage and is knocked away, except the
            // mech, dead entities and those for which method_5626 is true.
            target.method_5643(method_48923().method_48812(this), 15.0F);
            target.method_6005(1.6, this.method_23317() - target.method_23317(), this.method_23321() - target.method_23321());
            if (method_37908() instanceof class_3218 server) {
                server.method_14199(class_2398.field_11208,
                        target.method_23317(), target.method_23323(1.0), target.method_23321(), 12, 0.4, 0.5, 0.4, 0.3);
            }
        }
        if (method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_11236, center.field_1352, center.field_1351, center.field_1350,
                    1, 0, 0, 0, 0);
            server.method_14199(class_2398.field_11227, center.field_1352, center.field_1351, center.field_1350,
                    2, 0.6, 0.3, 0.6, 0);
            server.method_14199(class_2398.field_11205, center.field_1352, center.field_1351, center.field_1350,
                    22, 1.0, 0.8, 1.0, 0.3);
            particleRing(server, class_2398.field_11204, center.method_1031(0, -0.8, 0), 1.6, 16, 0.04, 0.3);
        }
        method_5783(ModSounds.FIST_IMPACT, 1.0f, 1.0f);
        return true;
    }

    /** Beam saber: a wide, heavy cleave in front of the hull. */
    private boolean doSaber(class_3222 pilot) {
        if (!drainEnergy(60)) {
            return false;
        }
        // The saber box is 6.4 wide, 4 tall and 6.4 deep, centred 3 ahead, and costs 60 energy
        // against the fist's 8.
        class_243 forward = class_243.method_1030(0.0F, this.method_36454());
        class_243 center = method_19538().method_1019(forward.method_1021(3.0)).method_1031(0.0, 1.6, 0.0);
        class_238 box = new class_238(center, center).method_1009(3.2, 2.0, 3.2);
        List<class_1309> targets = method_37908().method_8390(class_1309.class, box,
                entity -> entity != this && !method_5626(entity) && entity.method_5805());
        for (class_1309 target : targets) {
            // The direction to the target includes height, so targets well above or below the hull
            // get a smaller dot product and may be skipped.
            class_243 toTarget = target.method_19538().method_1020(method_19538()).method_1029();
            // A dot product below 0.2 means about 78 degrees or more off the facing. Targets
            // beside or behind the hull inside the box are spared and take none of the 50 damage.
            if (toTarget.method_1026(forward) < 0.2) {
                continue; // keep it to the swing arc, not everything in the box
            }
            target.method_5643(method_48923().method_48812(this), 50.0F);
            target.method_6005(0.8, this.method_23317() - target.method_23317(), this.method_23321() - target.method_23321());
            if (method_37908() instanceof class_3218 server) {
                server.method_14199(class_2398.field_29644,
                        target.method_23317(), target.method_23323(1.0), target.method_23321(), 20, 0.4, 0.6, 0.4, 0.4);
            }
        }
        if (method_37908() instanceof class_3218 server) {
            // Slash arc trailing the swing.
            float yawRad = this.method_36454() * 0.017453292F;
            // 21 particle points spaced 0.105 rad apart, sweeping about 60 degrees each side of
            // the facing at a radius of 3.4.
            for (int i = -10; i <= 10; i++) {
                float angle = yawRad + i * 0.105F;
                double px = this.method_23317() - Math.sin(angle) * 3.4;
                double pz = this.method_23321() + Math.cos(angle) * 3.4;
                server.method_14199(class_2398.field_11207, px, this.method_23318() + 1.2, pz,
                        2, 0.05, 0.5, 0.05, 0.01);
                server.method_14199(class_2398.field_29644, px, this.method_23318() + 1.6, pz,
                        1, 0.1, 0.3, 0.1, 0.05);
            }
            server.method_14199(class_2398.field_11227, center.field_1352, center.field_1351, center.field_1350,
                    3, 1.2, 0.4, 1.2, 0);
        }
        method_5783(ModSounds.SABER_SWING, 1.2f, 1.0f);
        return true;
    }

    private boolean doGatling(class_3222 pilot, boolean rightArm) {
        if (!drainEnergy(2)) { // fast-firing: per-round cost is tiny
            return false;
        }
        class_243 look = pilot.method_5720();
        class_243 muzzle = armMuzzle(look, rightArm);
        EnergyBoltEntity round = new EnergyBoltEntity(method_37908(), this);
        // Each gatling round deals 4 damage. The spread argument of 7 scatters rounds widely,
        // where the blaster uses 0.15.
        round.setDamage(4.0f);
        round.method_5814(muzzle.field_1352, muzzle.field_1351, muzzle.field_1350);
        round.method_7485(look.field_1352, look.field_1351, look.field_1350, 3.2f, 7.0f); // wide spread
        method_37908().method_8649(round);
        if (method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_29644,
                    muzzle.field_1352, muzzle.field_1351, muzzle.field_1350, 2, 0.1, 0.1, 0.1, 0.05);
        }
        method_5783(ModSounds.GATLING_FIRE, 0.7f, 0.9f + field_5974.method_43057() * 0.2f);
        return true;
    }

    /**
     * Texture sprayer: weathers blocks in a 3x3 patch on the hit face to
     * their next stage, for one energy charge.
     */
    private boolean doSpray(class_3222 pilot) {
        class_243 start = pilot.method_33571();
        class_243 end = start.method_1019(pilot.method_5720().method_1021(24.0));
        // The spray ray reaches 24 from the pilot's eye but excludes the mech itself rather than
        // the pilot.
        class_3965 hit = method_37908().method_17742(new class_3959(start, end,
                class_3959.class_3960.field_17559, class_3959.class_242.field_1348, this));
        if (hit.method_17783() != class_239.class_240.field_1332) {
            return false;
        }
        // Energy is charged only after a block hit is confirmed, and it is charged even if every
        // random roll then skips.
        if (!drainEnergy(4)) {
            return false;
        }
        class_2350 face = hit.method_17780();
        // Enumerate the 3x3 patch on the clicked face plane; each block has
        // about a 50% chance to be hit.
        for (int u = -1; u <= 1; u++) {
            for (int v = -1; v <= 1; v++) {
                // Each of the nine positions is skipped when the roll exceeds 0.5, so on average
                // about four or five blocks change per shot.
                if (field_5974.method_43057() > 0.5f) {
                    continue;
                }
                class_2338 pos = offsetOnFace(hit.method_17777(), face, u, v);
                class_2680 state = method_37908().method_8320(pos);
                // Blocks with no weathered form give null and are left untouched, so spraying
                // mixed surfaces is harmless to the rest; so are blocks the pilot may not change.
                class_2680 result = weatheredVariant(state, field_5974);
                if (result != null && pilot.method_7294() && method_37908().method_8505(pilot, pos)) {
                    method_37908().method_8501(pos, result);
                    if (method_37908() instanceof class_3218 server) {
                        server.method_14199(class_2398.field_11211,
                                pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                                4, 0.4, 0.4, 0.4, 0.0);
                    }
                }
            }
        }
        if (method_37908() instanceof class_3218 server) {
            class_243 impact = hit.method_17784();
            class_243 dir = end.method_1020(start).method_1029();
            // Five puffs placed from 0.5 to 2.5 back from the impact toward the shooter trace the
            // line of fire.
            for (int i = 1; i <= 5; i++) { // spray along the line of fire
                class_243 puff = impact.method_1020(dir.method_1021(i * 0.5));
                server.method_14199(class_2398.field_11204,
                        puff.field_1352, puff.field_1351, puff.field_1350, 1, 0.15, 0.15, 0.15, 0.01);
            }
            server.method_14199(class_2398.field_28803,
                    impact.field_1352, impact.field_1351, impact.field_1350, 8, 0.8, 0.8, 0.8, 0);
        }
        method_5783(ModSounds.SPRAYER_HISS, 0.7f, 1.0f);
        return true;
    }

    /** Position offset by (u, v) within the plane of a block face. */
    public static class_2338 offsetOnFace(class_2338 center, class_2350 face, int u, int v) {
        // Uses the same axis mapping as doDrill: a face along one axis offsets in the other two.
        return switch (face.method_10166()) {
            case field_11052 -> center.method_10069(u, 0, v);
            case field_11048 -> center.method_10069(0, u, v);
            case field_11051 -> center.method_10069(u, v, 0);
        };
    }

    /** The next weathering stage for a block, or null if it does not weather. */
    @Nullable
    public static class_2680 weatheredVariant(class_2680 state, class_5819 random) {
        class_2248 block = state.method_26204();
        class_2248 next;
        // Only this first block has two possible results, chosen by a random boolean; every other
        // entry maps to a single next block.
        if (block == class_2246.field_10056) {
            next = random.method_43056() ? class_2246.field_10065 : class_2246.field_10416;
        } else if (block == class_2246.field_10392) next = class_2246.field_10173;
        else if (block == class_2246.field_10131) next = class_2246.field_10024;
        else if (block == class_2246.field_10252) next = class_2246.field_10059;
        else if (block == class_2246.field_10445) next = class_2246.field_9989;
        else if (block == class_2246.field_10596) next = class_2246.field_10207;
        else if (block == class_2246.field_10351) next = class_2246.field_10405;
        else if (block == class_2246.field_10625) next = class_2246.field_9990;
        else if (block == class_2246.field_28900) next = class_2246.field_29222;
        else if (block == class_2246.field_28896) next = class_2246.field_29223;
        else if (block == class_2246.field_23874) next = class_2246.field_23875;
        else if (block == class_2246.field_10266) next = class_2246.field_23867;
        else return null;
        // The new block keeps the old block's matching properties.
        return next.method_34725(state);
    }

    @Override
    public boolean method_6049(class_1293 effect) {
        // Two status effects never take hold on the hull.
        if (effect.method_5579() == class_1294.field_5920
                || effect.method_5579() == class_1294.field_5899) {
            return false;
        }
        // Every other effect goes to the superclass check as usual.
        return super.method_6049(effect);
    }

    /**
     * Drops of 3.5 or less do nothing. Power is min(18, (distance - 3) × 2): a 5-block fall deals
     * 4 and anything from 12 up deals 18.
     */
    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) {
        // Fall damage is suppressed; instead any serious drop sets off a
        // stomp shockwave.
        if (fallDistance > 3.5F && !method_37908().field_9236) {
            float power = Math.min(18.0F, (fallDistance - 3.0F) * 2.0F);
            // The shockwave reaches 4 horizontally and 1.5 vertically past the hull's box and
            // spares the hull itself and entities for which method_5626 is true.
            class_238 box = this.method_5829().method_1009(4.0, 1.5, 4.0);
            for (class_1309 target : method_37908().method_8390(class_1309.class, box,
                    entity -> entity != this && !method_5626(entity) && entity.method_5805())) {
                target.method_5643(method_48923().method_48812(this), power);
                target.method_6005(1.0, this.method_23317() - target.method_23317(), this.method_23321() - target.method_23321());
            }
            if (method_37908() instanceof class_3218 server) {
                class_243 impact = method_19538().method_1031(0, 0.2, 0);
                server.method_14199(class_2398.field_11221, impact.field_1352, impact.field_1351, impact.field_1350,
                        1, 0, 0, 0, 0);
                particleRing(server, class_2398.field_11204, impact, 2.5, 24, 0.08, 0.35);
                particleRing(server, class_2398.field_17430, impact, 4.0, 20, 0.03, 0.25);
                // Kick up the ground under the feet.
                class_2680 ground = method_37908().method_8320(method_24515().method_10074());
                if (!ground.method_26215()) {
                    server.method_14199(new class_2388(class_2398.field_11217, ground),
                            impact.field_1352, impact.field_1351 + 0.3, impact.field_1350, 50, 2.2, 0.4, 2.2, 0.15);
                }
            }
            method_5783(class_3417.field_15152, 1.0F, 0.8F);
        }
        // Always returns false and never calls the superclass, so the hull takes no fall damage
        // even from falls too short to stomp.
        return false;
    }

    // Never despawns.
    public boolean method_5974(double distanceToClosestPlayer) {
        return false;
    }

    public boolean method_5817() {
        return false;
    }

    public boolean method_17326() {
        return true;
    }

    public boolean method_6094() {
        return true;
    }

    /**
     * On death the mech drops 2 to 4 plating (2 + nextInt(3)), every installed module and all
     * cargo. The superclass drops come first.
     */
    @Override
    protected void method_6099(class_1282 source, int looting, boolean recentlyHit) {
        super.method_6099(source, looting, recentlyHit);
        method_5775(new class_1799(ModItems.MECH_PLATING, 2 + field_5974.method_43048(3)));
        dropAllModules();
        dumpCargo();
    }

    @Override
    public void method_5711(byte id) {
        switch (id) {
            case EVENT_FIRE_RIGHT -> {
                rightFireAnim = 8;
                // A quarry shot also sets the right aim pose, because only the saber takes the
                // swing branch. The drill check runs after the aim so both counters are set.
                if (getRightArm() == ARM_QUARRY) drillSpinTicks = 24;
                // Beams snap to an aim pose; the saber is its own swing.
                if (getRightArm() == ARM_SABER) rightSwingTicks = SABER_SWING_TICKS;
                else rightAimTicks = 50;
                if (getRightArm() == ARM_DRILL) drillSpinTicks = 14;
            }
            case EVENT_FIRE_LEFT -> {
                leftFireAnim = 8;
                if (getLeftArm() == ARM_QUARRY) drillSpinTicks = 24;
                if (getLeftArm() == ARM_SABER) leftSwingTicks = SABER_SWING_TICKS;
                else leftAimTicks = 50;
                if (getLeftArm() == ARM_DRILL) drillSpinTicks = 14;
            }
            // Listed so these custom ids are not forwarded to the superclass handler, which might
            // read them as its own events.
            case EVENT_DASH, EVENT_MISSILES -> {
            }
            default -> super.method_5711(id);
        }
    }

    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_14959;
    }

    protected class_3414 method_6002() {
        return class_3417.field_15055;
    }

    protected void method_5712(class_2338 pos, class_2680 state) {
        method_5783(class_3417.field_15233, 1.0f, 0.55f);
    }

    /**
     * Uses the same keys and layout as disassemble, so a chassis tag and a saved entity load the
     * same way. Health is left to the superclass here.
     */
    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10569("Energy", getEnergy());
        // The colour is stored as a byte of its id and read back with method_7791 in both loaders.
        tag.method_10567("AccentColor", (byte) getAccentColor().method_7789());
        tag.method_10556("Wrecked", isWrecked());
        class_2487 moduleTag = new class_2487();
        class_1262.method_5426(moduleTag, modules.getItems());
        tag.method_10566("Modules", moduleTag);
        tag.method_10566("CargoItems", cargo.method_7660());
    }

    /**
     * The load order mirrors restoreFromChassis: modules, then derived capabilities, then energy
     * clamped to the restored battery, then cargo loaded into the resized container.
     */
    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        if (tag.method_10545("AccentColor")) {
            setAccentColor(class_1767.method_7791(tag.method_10571("AccentColor")));
        }
        // A missing Wrecked key reads as false, so older saves load as intact.
        field_6011.method_12778(DATA_WRECKED, tag.method_10577("Wrecked"));
        // Saves without a Modules key are treated as older data and converted by
        // migrateLegacyModules, not left empty.
        if (tag.method_10545("Modules")) {
            modules.getItems().clear();
            class_1262.method_5429(tag.method_10562("Modules"), modules.getItems());
        } else {
            // Pre-module saves: translate the flag fields into equivalent slots.
            migrateLegacyModules(tag);
        }
        // Must run before energy and cargo are loaded; otherwise energy would clamp to the default
        // capacity and cargo would load into the 27-slot default.
        onModulesChanged();
        setEnergy(tag.method_10550("Energy"));
        cargo.method_7659(tag.method_10554("CargoItems", 10)); // 10 = compound entries
    }

    /**
     * Missing legacy keys read as 0 or false, which map to empty slots. Only arms, thrusters and
     * cargo are rebuilt; other slots stay empty.
     */
    private void migrateLegacyModules(class_2487 tag) {
        modules.getItems().clear();
        modules.getItems().set(SLOT_RIGHT_ARM, legacyArmItem(tag.method_10550("RightArm")));
        modules.getItems().set(SLOT_LEFT_ARM, legacyArmItem(tag.method_10550("LeftArm")));
        if (tag.method_10577("HasThrusters")) {
            modules.getItems().set(SLOT_LEGS, new class_1799(ModItems.JET_THRUSTERS));
        }
        if (tag.method_10577("HasCargo")) {
            modules.getItems().set(SLOT_TORSO, new class_1799(ModItems.CARGO_MODULE));
        }
    }

    /**
     * The inverse of armIdOf for saves that stored arm ids. ARM_NONE and unknown ids give an empty
     * stack.
     */
    private static class_1799 legacyArmItem(int armId) {
        return switch (armId) {
            case ARM_DRILL -> new class_1799(ModItems.DRILL_ARM);
            case ARM_BLASTER -> new class_1799(ModItems.BLASTER_ARM);
            case ARM_FIST -> new class_1799(ModItems.POWER_FIST);
            case ARM_QUARRY -> new class_1799(ModItems.QUARRY_DRILL);
            case ARM_SPRAYER -> new class_1799(ModItems.TEXTURE_SPRAYER);
            case ARM_SABER -> new class_1799(ModItems.BEAM_SABER);
            case ARM_GATLING -> new class_1799(ModItems.GATLING_GUN);
            default -> class_1799.field_8037;
        };
    }
}
