package com.elrirel.block;

import com.elrirel.registry.ModBlockEntities;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

import team.reborn.energy.api.base.SimpleEnergyStorage;

/** Capacitor storage; sized by its EnergyCellBlock tier and shown through the block's charge gauge.
 */
public class EnergyCellBlockEntity extends class_2586 {
    public final SimpleEnergyStorage buffer;

    public EnergyCellBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ENERGY_CELL, pos, state);
        long cap = 200_000, xfer = 512;
        // Falls back to the default sizes when the state isn't a cell block.
        if (state.method_26204() instanceof EnergyCellBlock ec) { cap = ec.capacity; xfer = ec.transfer; }
        // The ends of a transfer are both the tier's transfer rate.
        buffer = new SimpleEnergyStorage(cap, xfer, xfer) { @Override protected void onFinalCommit() { method_5431(); } };
    }

    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, EnergyCellBlockEntity cell) {
        if (world.method_8510() % 20 != 0) return; // sync the charge gauge once per second
        // At least 1 so the division below never divides by zero.
        long cap = Math.max(1, cell.buffer.getCapacity());
        // Any energy shows at least 1; 4 from three quarters up. Cap 200000: 49999 gives 1, 50000
        // gives 2, 200000 gives min(4,5)=4.
        int level = cell.buffer.amount <= 0 ? 0 : (int) Math.min(4, 1 + (cell.buffer.amount * 4 / cap));
        if (state.method_28498(EnergyCellBlock.CHARGE) && state.method_11654(EnergyCellBlock.CHARGE) != level)
            world.method_8652(pos, state.method_11657(EnergyCellBlock.CHARGE, level), 3);
    }

    @Override protected void method_11007(class_2487 nbt) { super.method_11007(nbt); nbt.method_10544("Buffer", buffer.amount); }
    @Override public void method_11014(class_2487 nbt) { super.method_11014(nbt); buffer.amount = Math.min(nbt.method_10537("Buffer"), buffer.getCapacity()); }
}
