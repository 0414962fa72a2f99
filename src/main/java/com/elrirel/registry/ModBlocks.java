/*
 * Registers the mod's blocks, each with a class_1747 block item under the same id, into
 * class_7923.field_41175 and field_41178 as the class initializes. The two charging blocks are
 * written out field by field, while the power blocks go through block(), which does both
 * registrations and returns the block so that one expression can fill each field. Shared settings
 * come from machine(), which cell() extends with a light level. The solar rates are read from
 * MechConfig.get() once, while the fields initialize.
 */
package com.elrirel.registry;

import com.elrirel.MechConfig;
import com.elrirel.ElriRel;
import com.elrirel.block.ChargingChestBlock;
import com.elrirel.block.ChargingPadBlock;
import com.elrirel.block.EnergyCableBlock;
import com.elrirel.block.EnergyCellBlock;
import com.elrirel.block.SolarPanelBlock;
import com.elrirel.block.TerminalBlock;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public class ModBlocks {
    public static final class_2248 CHARGING_PAD = class_2378.method_10230(
        class_7923.field_41175,
        ElriRel.id("charging_pad"),
        new ChargingPadBlock(class_4970.class_2251.method_9637().method_9632(2.0f).method_9626(class_2498.field_11533))
    );
    /**
     * The item is registered under the block's own id, in the item registry rather than the block
     * registry.
     */
    public static final class_1792 CHARGING_PAD_ITEM = class_2378.method_10230(
        class_7923.field_41178,
        ElriRel.id("charging_pad"),
        new class_1747(CHARGING_PAD, new class_1792.class_1793())
    );

    public static final class_2248 CHARGING_CHEST = class_2378.method_10230(
        class_7923.field_41175,
        ElriRel.id("charging_chest"),
        new ChargingChestBlock(class_4970.class_2251.method_9637().method_9632(2.5f).method_9626(class_2498.field_11533))
    );
    public static final class_1792 CHARGING_CHEST_ITEM = class_2378.method_10230(
        class_7923.field_41178,
        ElriRel.id("charging_chest"),
        new class_1747(CHARGING_CHEST, new class_1792.class_1793())
    );

    /* Power blocks. Each is registered together with a plain block item of the same name. */

    private static class_2248 block(String name, class_2248 block) {
        // Block first, then item: the class_1747 on the next line wraps this same instance.
        class_2378.method_10230(class_7923.field_41175, ElriRel.id(name), block);
        class_2378.method_10230(class_7923.field_41178, ElriRel.id(name), new class_1747(block, new class_1792.class_1793()));
        // Returning the argument unchanged is what lets each field be declared as a single
        // block(...) call.
        return block;
    }

    /**
     * A new settings object is built on every call, so each block gets its own copy and a block
     * that changes its settings, as cell() and TERMINAL do, affects no other block.
     */
    private static class_4970.class_2251 machine() {
        return class_4970.class_2251.method_9637().method_9632(2.0f).method_9626(class_2498.field_11533);
    }

    /**
     * All four solar tiers share SolarPanelBlock and machine(); only the MechConfig rate passed in
     * differs between them.
     */
    public static final class_2248 SOLAR_BASIC = block("solar_basic", new SolarPanelBlock(MechConfig.get().solarRateMk1, machine()));
    public static final class_2248 SOLAR_ADVANCED = block("solar_advanced", new SolarPanelBlock(MechConfig.get().solarRateMk2, machine()));
    public static final class_2248 SOLAR_INDUSTRIAL = block("solar_industrial", new SolarPanelBlock(MechConfig.get().solarRateMk3, machine()));
    public static final class_2248 SOLAR_ULTIMATE = block("solar_ultimate", new SolarPanelBlock(MechConfig.get().solarRateMk4, machine()));

    /**
     * Worked example: a CHARGE value of 3 gives light level 6, and a CHARGE of 0 gives no light.
     */
    private static class_4970.class_2251 cell() {
        // Light level follows the stored charge.
        return machine().method_9631(state -> state.method_11654(EnergyCellBlock.CHARGE) * 2);
    }

    /**
     * Both constructor numbers grow fourfold at each tier: 200_000, 800_000, 3_200_000 and 512,
     * 2048, 8192.
     */
    public static final class_2248 CELL_BASIC = block("energy_cell_basic", new EnergyCellBlock(200_000L, 512L, cell()));
    public static final class_2248 CELL_ADVANCED = block("energy_cell_advanced", new EnergyCellBlock(800_000L, 2048L, cell()));
    public static final class_2248 CELL_ULTIMATE = block("energy_cell_ultimate", new EnergyCellBlock(3_200_000L, 8192L, cell()));

    /**
     * Light here is either 6 or 0, depending only on the LIT property.
     */
    public static final class_2248 ENERGY_CABLE = block("energy_cable", new EnergyCableBlock(
        class_4970.class_2251.method_9637().method_9632(1.0f).method_9626(class_2498.field_11533).method_22488()
            // Glows while lit.
            .method_9631(state -> state.method_11654(EnergyCableBlock.LIT) ? 6 : 0)));

    /**
     * method_9632 is called again with 2.5f on top of machine()'s 2.0f, giving the terminal the
     * same value as the charging chest.
     */
    public static final class_2248 TERMINAL = block("terminal", new TerminalBlock(machine().method_9632(2.5f)));

    /**
     * Any first access to a field would also start the registrations; this gives a fixed point at
     * which to trigger them.
     */
    public static void init() {
        // no-op: force-load class init (registers blocks into the registries)
    }
}
