// Stand-in for Fabric API's SnapshotParticipant: saves its state before its first change in each transaction, restores it on abort, and calls onFinalCommit after the outermost commit.
package net.fabricmc.fabric.api.transfer.v1.transaction.base;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public abstract class SnapshotParticipant<T> implements TransactionContext.CloseCallback {
    /** By nesting depth; null where that transaction holds no snapshot. */
    private final List<T> snapshots = new ArrayList<>();

    protected abstract T createSnapshot();

    protected abstract void readSnapshot(T snapshot);

    protected void onFinalCommit() {
    }

    /** Call before every change made inside {@code transaction}. */
    public void updateSnapshots(TransactionContext transaction) {
        int depth = transaction.nestingDepth();
        while (snapshots.size() <= depth) snapshots.add(null);
        if (snapshots.get(depth) == null) {
            snapshots.set(depth, createSnapshot());
            transaction.addCloseCallback(this);
        }
    }

    @Override
    public void onClose(TransactionContext transaction, boolean committed) {
        int depth = transaction.nestingDepth();
        T snapshot = snapshots.set(depth, null);
        if (!committed) {
            readSnapshot(snapshot);
        } else if (depth > 0) {
            // A committed nested change becomes part of the enclosing transaction, which keeps
            // its own older snapshot if it has one.
            if (snapshots.get(depth - 1) == null) {
                snapshots.set(depth - 1, snapshot);
                transaction.getOpenTransaction(depth - 1).addCloseCallback(this);
            }
        } else {
            transaction.addOuterCloseCallback(outerCommitted -> onFinalCommit());
        }
    }
}
