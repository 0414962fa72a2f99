// Stand-in for Fabric API's Storage: something resources go into and come out of inside a transaction.
package net.fabricmc.fabric.api.transfer.v1.storage;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public interface Storage<T> {
    /** Returns how much of {@code resource} went in, at most {@code maxAmount}. */
    long insert(T resource, long maxAmount, TransactionContext transaction);

    /** Returns how much of {@code resource} came out, at most {@code maxAmount}. */
    long extract(T resource, long maxAmount, TransactionContext transaction);
}
