// Stand-in for Fabric API's TransactionContext: an open transaction as storages see it.
package net.fabricmc.fabric.api.transfer.v1.transaction;

public interface TransactionContext {
    Transaction openNested();

    /** 0 for the outermost transaction, one more for each level of nesting. */
    int nestingDepth();

    /** The open transaction at {@code nestingDepth}: this one or one it is nested in. */
    TransactionContext getOpenTransaction(int nestingDepth);

    /** Runs when this transaction closes. */
    void addCloseCallback(CloseCallback callback);

    /** Runs after the outermost transaction has closed, when no transaction is open any more. */
    void addOuterCloseCallback(OuterCloseCallback callback);

    @FunctionalInterface
    interface CloseCallback {
        void onClose(TransactionContext transaction, boolean committed);
    }

    @FunctionalInterface
    interface OuterCloseCallback {
        void afterOuterClose(boolean committed);
    }
}
