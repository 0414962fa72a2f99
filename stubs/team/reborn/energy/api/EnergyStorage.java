// Stand-in for Team Reborn Energy's EnergyStorage: an energy buffer, and the lookups blocks and items expose one through.
package team.reborn.energy.api;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.lookup.v1.item.ItemApiLookup;
import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_2350;

public interface EnergyStorage {
    BlockApiLookup<EnergyStorage, class_2350> SIDED = new BlockApiLookup<>();
    ItemApiLookup<EnergyStorage, ContainerItemContext> ITEM = new ItemApiLookup<>();

    /** Returns the amount that went in, at most {@code maxAmount}. */
    long insert(long maxAmount, TransactionContext transaction);

    /** Returns the amount that came out, at most {@code maxAmount}. */
    long extract(long maxAmount, TransactionContext transaction);

    long getAmount();

    long getCapacity();
}
