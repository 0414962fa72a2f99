/*
 * Gives the terminal an energy buffer, spent one unit per operation, and item access over every
 * inventory block entity on its six sides. Each of aggregate, extract and insert rescans the
 * neighbours, so their results follow the current surroundings. aggregate returns merged copies,
 * while extract and insert change the neighbours' stacks in place and mark them dirty. The buffer
 * takes energy only from outside and is saved to NBT and clamped when loaded.
 */
package com.elrirel.block;

import com.elrirel.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

import team.reborn.energy.api.base.SimpleEnergyStorage;

/**
 * Energy buffer + op budget for the terminal. Aggregates the items of adjacent inventory blocks.
 */
public class TerminalBlockEntity extends class_2586 {

    /** Energy spent per single operation. */
    public static final int OP_COST = 1;

    /**
     * Capacity 20000, insertion up to 512 per transfer and no extraction, so stored energy is used
     * up only through payOp.
     */
    public final SimpleEnergyStorage buffer = new SimpleEnergyStorage(20_000, 512, 0) {
        @Override
        protected void onFinalCommit() {
            method_5431();
        }
    };

    public TerminalBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.TERMINAL, pos, state);
    }

    /** Consumes one op if enough energy is buffered. */
    public boolean payOp() {
        // With OP_COST at 1, this refuses only when the buffer is empty.
        if (buffer.amount < OP_COST) return false;
        buffer.amount -= OP_COST;
        method_5431();
        return true;
    }

    private List<class_1263> adjacentContainers() {
        List<class_1263> containers = new ArrayList<>();
        // Without a level there are no neighbours to look up, so the list stays empty.
        if (field_11863 == null) return containers;
        for (class_2350 dir : class_2350.values()) {
            // Only neighbours whose block entity is itself an inventory are included.
            if (field_11863.method_8321(field_11867.method_10093(dir)) instanceof class_1263 inv) {
                containers.add(inv);
            }
        }
        return containers;
    }

    /** Aggregated item list across adjacent containers: one stack entry per distinct item, largest first. */
    public List<class_1799> aggregate() {
        List<class_1799> merged = new ArrayList<>();
        for (class_1263 inv : adjacentContainers()) {
            for (int slot = 0; slot < inv.method_5439(); slot++) {
                class_1799 stack = inv.method_5438(slot);
                if (stack.method_7960()) continue;
                boolean found = false;
                for (class_1799 existing : merged) {
                    // Matching stacks merge into one entry, so 40 of an item in one chest and 30
                    // in another become a single entry of 70; the total may exceed a normal stack
                    // size.
                    if (class_1799.method_31577(existing, stack)) {
                        existing.method_7939(existing.method_7947() + stack.method_7947());
                        found = true;
                        break;
                    }
                }
                // A copy is stored so that raising its count leaves the container's own stack
                // unchanged.
                if (!found) merged.add(stack.method_7972());
            }
        }
        // Largest count first; List.sort is stable, so entries with equal counts keep the order in
        // which they were first met.
        merged.sort((a, b) -> Integer.compare(b.method_7947(), a.method_7947()));
        return merged;
    }

    /** Pulls up to {@code amount} items matching {@code template}; returns the extracted stack (may be empty). */
    public class_1799 extract(class_1799 template, int amount) {
        int taken = 0;
        for (class_1263 inv : adjacentContainers()) {
            // Stops scanning slots once the requested amount is reached.
            for (int slot = 0; slot < inv.method_5439() && taken < amount; slot++) {
                class_1799 stack = inv.method_5438(slot);
                if (stack.method_7960() || !class_1799.method_31577(stack, template)) continue;
                // Takes what is still needed, e.g. asking for 64 from slots holding 10 and then 60
                // takes 10 and then 54.
                int move = Math.min(amount - taken, stack.method_7947());
                // Shrinks the container's stack in place; a slot left empty is then set to the
                // empty stack.
                stack.method_7934(move);
                if (stack.method_7960()) inv.method_5447(slot, class_1799.field_8037);
                inv.method_5431();
                taken += move;
            }
            if (taken >= amount) break;
        }
        if (taken == 0) return class_1799.field_8037;
        // The result is a copy of the template with the count taken, so the template itself is
        // left unchanged.
        class_1799 result = template.method_7972();
        result.method_7939(taken);
        return result;
    }

    /** Inserts as much as fits; returns the leftover stack (empty if fully stored). */
    public class_1799 insert(class_1799 stack) {
        for (class_1263 inv : adjacentContainers()) {
            // The passed stack is shrunk in place, so the caller's own stack ends up as the
            // leftover that is returned.
            for (int slot = 0; slot < inv.method_5439() && !stack.method_7960(); slot++) {
                class_1799 existing = inv.method_5438(slot);
                if (existing.method_7960()) {
                    // An empty slot takes the whole remaining stack at once if the inventory
                    // accepts it there.
                    if (inv.method_5437(slot, stack)) {
                        inv.method_5447(slot, stack.method_7972());
                        inv.method_5431();
                        stack.method_7939(0);
                    }
                } else if (class_1799.method_31577(existing, stack)) {
                    // Room is limited by both the item's and the inventory's max stack size, e.g.
                    // limits of 64 and 64 with 50 present leave room for 14.
                    int room = Math.min(existing.method_7914(), inv.method_5444()) - existing.method_7947();
                    int move = Math.min(room, stack.method_7947());
                    if (move > 0) {
                        existing.method_7933(move);
                        stack.method_7934(move);
                        inv.method_5431();
                    }
                }
            }
            if (stack.method_7960()) break;
        }
        return stack;
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        nbt.method_10544("Buffer", buffer.amount);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        // Saved amounts above capacity are cut down to it.
        buffer.amount = Math.min(nbt.method_10537("Buffer"), buffer.getCapacity());
    }
}
