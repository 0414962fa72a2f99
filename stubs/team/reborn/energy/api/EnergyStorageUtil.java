// Stand-in for Team Reborn Energy's EnergyStorageUtil: moves energy from one storage to another.
package team.reborn.energy.api;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

import org.jetbrains.annotations.Nullable;

public final class EnergyStorageUtil {
    /**
     * Moves min(what {@code from} can give, what {@code to} can take, {@code maxAmount}) and returns it.
     * Runs inside {@code transaction}, or in its own outermost one when that is null.
     */
    public static long move(@Nullable EnergyStorage from, @Nullable EnergyStorage to, long maxAmount, @Nullable TransactionContext transaction) {
        if (from == null || to == null || maxAmount <= 0) return 0;
        try (Transaction move = Transaction.openNested(transaction)) {
            long extractable;
            try (Transaction simulation = move.openNested()) {
                extractable = from.extract(maxAmount, simulation); // aborted on close
            }
            long moved = to.insert(extractable, move);
            if (from.extract(moved, move) != moved) return 0; // aborted on close
            move.commit();
            return moved;
        }
    }
}
