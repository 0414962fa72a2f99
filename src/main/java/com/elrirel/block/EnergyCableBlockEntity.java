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

/** A conduit that buffers a little energy and pushes it down its network to energy-holding neighbors. */
public class EnergyCableBlockEntity extends class_2586 {
    /**
     * Also the buffer's insert and extract limit, so nothing outside can move more than this per
     * operation.
     */
    private static final long TRANSFER = 512; // per tick and side
    /**
     * In ticks; the glow is only checked every 10 ticks, so it can go out up to 10 ticks later.
     */
    private static final int LIT_LINGER = 30; // keep the glow a second or so after power stops
    private int litTicks;
    public long movedLastSecond;
    private long movedAccumulator;

    public final SimpleEnergyStorage buffer = new SimpleEnergyStorage(4096, TRANSFER, TRANSFER) {
        @Override protected void onFinalCommit() { method_5431(); }
    };

    public EnergyCableBlockEntity(class_2338 pos, class_2680 state) { super(ModBlockEntities.ENERGY_CABLE, pos, state); }

    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, EnergyCableBlockEntity cable) {
        // Push energy to non-cable neighbors that expose an EnergyStorage through the SIDED lookup.
        long moved = 0;
        if (cable.buffer.amount > 0) {
            for (class_2350 dir : class_2350.values()) {
                // Cable-to-cable flow happens only through the balancing pass below.
                if (world.method_8321(pos.method_10093(dir)) instanceof EnergyCableBlockEntity) continue; // don't flow straight to another cable
                EnergyStorage target = EnergyStorage.SIDED.find(world, pos.method_10093(dir), dir.method_10153());
                // A null transaction lets the utility open and commit its own.
                if (target != null) moved += EnergyStorageUtil.move(cable.buffer, target, TRANSFER, null);
                if (cable.buffer.amount <= 0) break;
            }
            // Energy-balancing: share with lower-buffered neighboring cables so a run charges
            // evenly instead of only the near end filling up. Keeps throughput even along the wire.
            for (class_2350 dir : class_2350.values()) {
                if (cable.buffer.amount <= 0) break;
                // Moves half the difference, at most TRANSFER: 1000 vs 200 sends 400, so the two
                // cables end level instead of swapping back and forth.
                if (world.method_8321(pos.method_10093(dir)) instanceof EnergyCableBlockEntity nb && nb.buffer.amount < cable.buffer.amount) {
                    // Uses the amount after the outward push and after earlier sides, so later
                    // neighbors see the cable already lowered.
                    long diff = (cable.buffer.amount - nb.buffer.amount) / 2;
                    long give = Math.min(TRANSFER, diff);
                    if (give > 0) moved += EnergyStorageUtil.move(cable.buffer, nb.buffer, give, null);
                }
            }
        }
        // Throughput stats + drive the conduit glow ("energy is flowing through here").
        cable.movedAccumulator += moved;
        // Counts one window per 20 ticks of world time, whatever tick the cable was placed on.
        if (world.method_8510() % 20 == 0) { cable.movedLastSecond = cable.movedAccumulator; cable.movedAccumulator = 0; }
        cable.litTicks = moved > 0 ? LIT_LINGER : Math.max(0, cable.litTicks - 1);
        // Checking for the property first keeps this from failing on a state that lacks it.
        if (world.method_8510() % 10 == 0 && state.method_28498(EnergyCableBlock.LIT)) {
            boolean want = cable.litTicks > 0;
            // A block update is written only when the lit state changes, and at most every 10
            // ticks.
            if (state.method_11654(EnergyCableBlock.LIT) != want)
                world.method_8652(pos, state.method_11657(EnergyCableBlock.LIT, want), 3);
        }
    }

    @Override protected void method_11007(class_2487 nbt) { super.method_11007(nbt); nbt.method_10544("Buffer", buffer.amount); }
    /**
     * Clamped so a saved amount above capacity is cut down on load.
     */
    @Override public void method_11014(class_2487 nbt) { super.method_11014(nbt); buffer.amount = Math.min(nbt.method_10537("Buffer"), buffer.getCapacity()); }
}
