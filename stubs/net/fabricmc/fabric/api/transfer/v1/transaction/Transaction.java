// Stand-in for Fabric API's Transaction: one level of (possibly nested) transaction; closing it without a commit aborts it.
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class Transaction implements TransactionContext, AutoCloseable {
    private static Transaction innermost;

    private final Transaction parent;
    private final int depth;
    private final List<CloseCallback> closeCallbacks = new ArrayList<>();
    private final List<OuterCloseCallback> outerCloseCallbacks = new ArrayList<>();
    private boolean open = true;

    private Transaction(Transaction parent) {
        this.parent = parent;
        this.depth = parent == null ? 0 : parent.depth + 1;
    }

    /** Opens the outermost transaction; fails while another one is open. */
    public static Transaction openOuter() {
        if (innermost != null) throw new IllegalStateException("A transaction is already open");
        return innermost = new Transaction(null);
    }

    /** Opens a transaction inside {@code outer}, or an outermost one when {@code outer} is null. */
    public static Transaction openNested(@Nullable TransactionContext outer) {
        return outer == null ? openOuter() : outer.openNested();
    }

    @Override
    public Transaction openNested() {
        checkInnermost();
        return innermost = new Transaction(this);
    }

    @Override
    public int nestingDepth() {
        return depth;
    }

    @Override
    public TransactionContext getOpenTransaction(int nestingDepth) {
        if (nestingDepth < 0 || nestingDepth > depth) throw new IndexOutOfBoundsException(nestingDepth);
        Transaction transaction = this;
        while (transaction.depth > nestingDepth) transaction = transaction.parent;
        return transaction;
    }

    @Override
    public void addCloseCallback(CloseCallback callback) {
        if (!open) throw new IllegalStateException("Transaction is closed");
        closeCallbacks.add(callback);
    }

    @Override
    public void addOuterCloseCallback(OuterCloseCallback callback) {
        Transaction outer = (Transaction) getOpenTransaction(0);
        if (!outer.open) throw new IllegalStateException("Transaction is closed");
        outer.outerCloseCallbacks.add(callback);
    }

    public void commit() {
        close(true);
    }

    /** Aborts, unless already committed or aborted. */
    @Override
    public void close() {
        if (open) close(false);
    }

    private void close(boolean committed) {
        checkInnermost();
        // Latest first, so participants undo their changes in reverse order.
        for (int i = closeCallbacks.size() - 1; i >= 0; i--) closeCallbacks.get(i).onClose(this, committed);
        open = false;
        innermost = parent;
        if (parent == null) {
            for (OuterCloseCallback callback : outerCloseCallbacks) callback.afterOuterClose(committed);
        }
    }

    private void checkInnermost() {
        if (!open || innermost != this) throw new IllegalStateException("Not the innermost open transaction");
    }
}
