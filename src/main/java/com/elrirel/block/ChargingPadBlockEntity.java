/*
 * Holds a pad's energy and, each server tick, spends it on entities in a box around the pad.
 * Within each player's inventory it first fills servo gauntlets and jet boots. It then tops up
 * each MechEntity's energy, and every 10 ticks it gives each damaged mech one repair step. Every
 * transfer writes buffer.amount directly and calls method_5431. The amount is saved as a long
 * under "Buffer".
 */
package com.elrirel.block;

import com.elrirel.MechConfig;
import com.elrirel.entity.MechEntity;
import com.elrirel.item.JetBootsItem;
import com.elrirel.item.ServoGauntletItem;
import com.elrirel.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import team.reborn.energy.api.base.SimpleEnergyStorage;

/** Charging Pad storage: feeds jet boots / servo gauntlets carried by players on it and slowly repairs + charges
 *  a mech standing on it. */
public class ChargingPadBlockEntity extends class_2586 {
    /**
     * The capacity is read from MechConfig when the entity is built, so a config change affects
     * only pads created afterwards. MAX_TRANSFER caps insert and extract through the energy API,
     * and onFinalCommit marks the entity dirty when such a transfer commits.
     */
    public final SimpleEnergyStorage buffer = new SimpleEnergyStorage(MechConfig.get().chargingPadCapacity, MAX_TRANSFER, MAX_TRANSFER) {
        @Override protected void onFinalCommit() { method_5431(); }
    };

    public static final long MAX_TRANSFER = 4096;
    public static final long REPAIR_COST = 10; // energy per repair step, one step every 10 ticks while a mech stands here

    public ChargingPadBlockEntity(class_2338 pos, class_2680 state) { super(ModBlockEntities.CHARGING_PAD, pos, state); }

    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, ChargingPadBlockEntity pad) {
        // With an empty buffer the whole tick is skipped, including particles and repairs.
        if (pad.buffer.amount <= 0) return;
        // The unit box of the pad grows by 1 on each horizontal side and 2.5 up and down, giving a
        // region 3 wide, 3 deep and 6 tall centred on the pad.
        class_238 area = new class_238(pos).method_1009(1, 2.5, 1);

        for (class_1657 player : world.method_18467(class_1657.class, area)) {
            // The scan covers every inventory slot and stops as soon as the buffer runs dry.
            for (int i = 0; i < player.method_31548().method_5439() && pad.buffer.amount > 0; i++) {
                class_1799 stack = player.method_31548().method_5438(i);
                boolean gauntlet = stack.method_7909() instanceof ServoGauntletItem;
                if (!(gauntlet || stack.method_7909() instanceof JetBootsItem)) continue;
                // Each matching item may take up to the per-tick rate, so several items all charge
                // in the same tick. With a rate of 50 and a buffer of 80, the first item is
                // offered 50 and the next is offered the remaining 30.
                long give = Math.min(MechConfig.get().chargingPadChargePerTick, pad.buffer.amount);
                int accepted = gauntlet ? ServoGauntletItem.addEnergy(stack, (int) give) : JetBootsItem.addEnergy(stack, (int) give);
                if (accepted > 0) {
                    // Only what the item accepted is removed, so a full item costs nothing.
                    pad.buffer.amount -= accepted;
                    pad.method_5431();
                    // Particles are spawned only every 10 ticks, and only on a class_3218 world.
                    if (world.method_8510() % 10 == 0 && world instanceof class_3218 sw)
                        sw.method_14199(class_2398.field_29644, player.method_23317(), player.method_23318() + 0.8, player.method_23321(), 3, 0.3, 0.4, 0.3, 0.05);
                }
            }
        }
        List<MechEntity> mechs = world.method_18467(MechEntity.class, area);
        for (MechEntity mech : mechs) {
            // A mech with full energy skips charging but can still be repaired below.
            int need = mech.getMaxEnergy() - mech.getEnergy();
            if (need > 0) {
                // The smallest of need, rate and buffer wins: a need of 30, a rate of 50 and a
                // buffer of 100 give 30.
                long give = Math.min(Math.min(need, MechConfig.get().chargingPadChargePerTick), pad.buffer.amount);
                if (give > 0) {
                    pad.buffer.amount -= give;
                    mech.setEnergy(mech.getEnergy() + (int) give);
                    pad.method_5431();
                    if (world.method_8510() % 10 == 0 && world instanceof class_3218 sw)
                        sw.method_14199(class_2398.field_29644, mech.method_23317(), mech.method_23318() + 0.6, mech.method_23321(), 6, 0.5, 0.4, 0.5, 0.05);
                }
            }
            // repair: every 10 ticks a damaged mech gets one repair step for REPAIR_COST
            if (world.method_8510() % 10 == 0 && mech.method_6032() < mech.method_6063() && pad.buffer.amount >= REPAIR_COST) {
                // Charging runs first in the same loop, so it can drain the buffer below
                // REPAIR_COST and skip the repair for that tick. Each damaged mech pays its own
                // 10.
                pad.buffer.amount -= REPAIR_COST;
                mech.repairFromPad(1f);
                pad.method_5431();
                if (world instanceof class_3218 sw)
                    sw.method_14199(class_2398.field_29643, mech.method_23317(), mech.method_23318() + 1.8, mech.method_23321(), 4, 0.7, 1.0, 0.7, 0.3);
            }
        }
    }

    @Override protected void method_11007(class_2487 nbt) { super.method_11007(nbt); nbt.method_10544("Buffer", buffer.amount); }
    /**
     * The stored value is read back as-is, and a missing key reads as 0.
     */
    @Override public void method_11014(class_2487 nbt) { super.method_11014(nbt); buffer.amount = nbt.method_10537("Buffer"); }
}
