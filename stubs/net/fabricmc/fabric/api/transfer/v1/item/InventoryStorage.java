// Stand-in for Fabric API's InventoryStorage: an inventory seen as item storage; its slots roll back when the transaction aborts.
package net.fabricmc.fabric.api.transfer.v1.item;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2350;

import org.jetbrains.annotations.Nullable;

/**
 * Nothing here marks the inventory dirty after the outermost commit, which Fabric API's
 * InventoryStorage does.
 */
public final class InventoryStorage extends SnapshotParticipant<List<class_1799>> implements Storage<ItemVariant> {
    private final class_1263 inventory;

    private InventoryStorage(class_1263 inventory) {
        this.inventory = inventory;
    }

    /** {@code side} is not used: the stand-in has no per-side slot rules. */
    public static InventoryStorage of(class_1263 inventory, @Nullable class_2350 side) {
        // Each call builds a new wrapper, where Fabric API hands back one cached wrapper per
        // inventory.
        return new InventoryStorage(inventory);
    }

    @Override
    public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        if (resource.isBlank()) return 0;
        class_1799 one = resource.toStack(1);
        int limit = Math.min(inventory.method_5444(), one.method_7914());
        long inserted = 0;
        for (int i = 0; i < inventory.method_5439() && inserted < maxAmount; i++) {
            class_1799 slot = inventory.method_5438(i);
            boolean fits = slot.method_7960() ? inventory.method_5437(i, one) : resource.matches(slot);
            int count = slot.method_7960() ? 0 : slot.method_7947();
            int added = (int) Math.min(maxAmount - inserted, limit - count);
            if (!fits || added <= 0) continue;
            updateSnapshots(transaction);
            inventory.method_5447(i, resource.toStack(count + added));
            inserted += added;
        }
        return inserted;
    }

    @Override
    public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        long extracted = 0;
        for (int i = 0; i < inventory.method_5439() && extracted < maxAmount; i++) {
            class_1799 slot = inventory.method_5438(i);
            if (slot.method_7960() || !resource.matches(slot)) continue;
            int taken = (int) Math.min(maxAmount - extracted, slot.method_7947());
            updateSnapshots(transaction);
            int left = slot.method_7947() - taken;
            inventory.method_5447(i, left == 0 ? class_1799.field_8037 : slot.method_46651(left));
            extracted += taken;
        }
        return extracted;
    }

    @Override
    protected List<class_1799> createSnapshot() {
        List<class_1799> copy = new ArrayList<>();
        for (int i = 0; i < inventory.method_5439(); i++) copy.add(inventory.method_5438(i).method_7972());
        return copy;
    }

    @Override
    protected void readSnapshot(List<class_1799> snapshot) {
        for (int i = 0; i < snapshot.size(); i++) inventory.method_5447(i, snapshot.get(i));
    }
}
