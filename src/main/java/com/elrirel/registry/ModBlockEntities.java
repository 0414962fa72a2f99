/*
 * Registers six block entity types into class_7923.field_41181 as static final fields, each built
 * by FabricBlockEntityTypeBuilder from a constructor reference and the ModBlocks blocks it is tied
 * to. The work happens during class initialization, started by calling init(). Reading the
 * ModBlocks fields here makes the JVM initialize ModBlocks first if it has not been, so those
 * blocks are registered before any type that names them.
 */
package com.elrirel.registry;

import com.elrirel.ElriRel;
import com.elrirel.block.ChargingChestBlockEntity;
import com.elrirel.block.ChargingPadBlockEntity;
import com.elrirel.block.EnergyCableBlockEntity;
import com.elrirel.block.EnergyCellBlockEntity;
import com.elrirel.block.SolarPanelBlockEntity;
import com.elrirel.block.TerminalBlockEntity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_7923;

public class ModBlockEntities {

    /**
     * Ids match the block ids in ModBlocks, such as "charging_pad"; they live in a different
     * registry, so they do not collide.
     */
    public static final class_2591<ChargingPadBlockEntity> CHARGING_PAD =
        class_2378.method_10230(class_7923.field_41181,
            ElriRel.id("charging_pad"),
            FabricBlockEntityTypeBuilder.create(ChargingPadBlockEntity::new, ModBlocks.CHARGING_PAD).build());

    public static final class_2591<ChargingChestBlockEntity> CHARGING_CHEST =
        class_2378.method_10230(class_7923.field_41181,
            ElriRel.id("charging_chest"),
            FabricBlockEntityTypeBuilder.create(ChargingChestBlockEntity::new, ModBlocks.CHARGING_CHEST).build());

    /**
     * One type covers all four solar tiers, so each of those blocks gets a SolarPanelBlockEntity;
     * a new tier block would have to be added to this list as well.
     */
    public static final class_2591<SolarPanelBlockEntity> SOLAR_PANEL =
        class_2378.method_10230(class_7923.field_41181,
            ElriRel.id("solar_panel"),
            FabricBlockEntityTypeBuilder.create(SolarPanelBlockEntity::new,
                ModBlocks.SOLAR_BASIC, ModBlocks.SOLAR_ADVANCED,
                ModBlocks.SOLAR_INDUSTRIAL, ModBlocks.SOLAR_ULTIMATE).build());

    /**
     * Likewise the three cell tiers share a single EnergyCellBlockEntity type.
     */
    public static final class_2591<EnergyCellBlockEntity> ENERGY_CELL =
        class_2378.method_10230(class_7923.field_41181,
            ElriRel.id("energy_cell"),
            FabricBlockEntityTypeBuilder.create(EnergyCellBlockEntity::new,
                ModBlocks.CELL_BASIC, ModBlocks.CELL_ADVANCED, ModBlocks.CELL_ULTIMATE).build());

    public static final class_2591<EnergyCableBlockEntity> ENERGY_CABLE =
        class_2378.method_10230(class_7923.field_41181,
            ElriRel.id("energy_cable"),
            FabricBlockEntityTypeBuilder.create(EnergyCableBlockEntity::new, ModBlocks.ENERGY_CABLE).build());

    public static final class_2591<TerminalBlockEntity> TERMINAL =
        class_2378.method_10230(class_7923.field_41181,
            ElriRel.id("terminal"),
            FabricBlockEntityTypeBuilder.create(TerminalBlockEntity::new, ModBlocks.TERMINAL).build());

    /**
     * Static initialization runs once per class load, so calling this again registers nothing a
     * second time.
     */
    public static void init() {
        // Force-load the class; static init above registers the block entity types.
    }
}
