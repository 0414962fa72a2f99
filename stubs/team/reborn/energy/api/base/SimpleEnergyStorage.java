// Stand-in for Team Reborn Energy's SimpleEnergyStorage: a buffer with a capacity and per-call insert/extract limits, undone with its transaction.
package team.reborn.energy.api.base;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;

import team.reborn.energy.api.EnergyStorage;

public class SimpleEnergyStorage extends SnapshotParticipant<Long> implements EnergyStorage {
    public long amount = 0;
    public final long capacity;
    public final long maxInsert;
    public final long maxExtract;

    public SimpleEnergyStorage(long capacity, long maxInsert, long maxExtract) {
        this.capacity = capacity;
        this.maxInsert = maxInsert;
        this.maxExtract = maxExtract;
    }

    @Override
    protected Long createSnapshot() {
        return amount;
    }

    @Override
    protected void readSnapshot(Long snapshot) {
        amount = snapshot;
    }

    @Override
    public long insert(long maxAmount, TransactionContext transaction) {
        // A negative maxAmount returns 0 here, where the library's version throws
        // IllegalArgumentException; the constructor likewise skips its non-negative checks.
        long inserted = Math.min(Math.min(maxInsert, maxAmount), capacity - amount);
        if (inserted <= 0) return 0;
        updateSnapshots(transaction);
        amount += inserted;
        return inserted;
    }

    @Override
    public long extract(long maxAmount, TransactionContext transaction) {
        long extracted = Math.min(Math.min(maxExtract, maxAmount), amount);
        if (extracted <= 0) return 0;
        updateSnapshots(transaction);
        amount -= extracted;
        return extracted;
    }

    @Override
    public long getAmount() {
        return amount;
    }

    @Override
    public long getCapacity() {
        return capacity;
    }
}
