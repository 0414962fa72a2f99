/*
 * Holds a solar panel's energy and runs its server tick. In sunlight the tick adds up to the panel
 * rate to the buffer, then offers the buffer to storages on all six sides until it is empty. The
 * rate comes from the block at construction, the buffer marks the entity dirty on committed
 * transfers, and the amount is saved to NBT and clamped when loaded.
 */
package com.elrirel.block;

import com.elrirel.registry.ModBlockEntities;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

import team.reborn.energy.api.EnergyStorage;
import team.reborn.energy.api.EnergyStorageUtil;
import team.reborn.energy.api.base.SimpleEnergyStorage;

/** Generates energy by day, then pushes it out to neighbouring energy storages. */
public class SolarPanelBlockEntity extends class_2586 {

    public final SimpleEnergyStorage buffer;
    private final int rate;

    public SolarPanelBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.SOLAR_PANEL, pos, state);
        // Falls back to 1 when the state's block is not a solar panel.
        this.rate = state.method_26204() instanceof SolarPanelBlock solar ? solar.rate : 1;
        // Capacity is 1200 × rate and insertion is 0, so only the tick fills it; at rate 4 that is
        // 4800 E, with up to 32 E extracted per transfer.
        this.buffer = new SimpleEnergyStorage(20L * rate * 60, 0, 8L * rate) {
            @Override
            protected void onFinalCommit() {
                method_5431();
            }
        };
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, SolarPanelBlockEntity panel) {
        // Generate when the sun shines on the panel.
        if (level.method_8530() && !level.method_8419() && level.method_8311(pos.method_10084())) {
            // Capped by the room left, e.g. rate 4 with 4798 of 4800 stored adds only 2.
            long generated = Math.min(panel.rate, panel.buffer.getCapacity() - panel.buffer.amount);
            if (generated > 0) {
                panel.buffer.amount += generated;
                panel.method_5431();
            }
        }
        // Push energy out to any neighbouring block exposing an energy storage.
        if (panel.buffer.amount <= 0) return;
        for (class_2350 dir : class_2350.values()) {
            // Looks up the neighbour's storage on the face that points back at this panel.
            EnergyStorage neighbour = EnergyStorage.SIDED.find(level, pos.method_10093(dir), dir.method_10153());
            if (neighbour != null) {
                EnergyStorageUtil.move(panel.buffer, neighbour, 8L * panel.rate, null);
            }
            if (panel.buffer.amount <= 0) break;
        }
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        nbt.method_10544("Buffer", buffer.amount);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        // Saved amounts above the current capacity are cut down to it.
        buffer.amount = Math.min(nbt.method_10537("Buffer"), buffer.getCapacity());
    }
}
