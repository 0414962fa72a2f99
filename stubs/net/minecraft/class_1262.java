package net.minecraft;

import java.util.List;

// Stand-in for Minecraft's Inventories (class_1262): stack list helpers and the "Items" save format,
// a list of {Slot: byte, id, Count: byte, tag} for the non-empty slots.
public final class class_1262 {
    public static class_2487 method_5426(class_2487 nbt, class_2371<class_1799> stacks) {
        class_2499 items = new class_2499();
        for (int i = 0; i < stacks.size(); i++) {
            class_1799 stack = stacks.get(i);
            if (stack.method_7960()) continue;
            class_2487 entry = new class_2487();
            entry.method_10567("Slot", (byte) i);
            items.add(stack.method_7953(entry));
        }
        nbt.method_10566("Items", items);
        return nbt;
    }

    /** Fills the listed slots; slots the list leaves out keep what they hold. */
    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks) {
        for (class_2520 element : nbt.method_10554("Items", 10)) {
            class_2487 entry = (class_2487) element;
            int slot = entry.method_10571("Slot") & 255;
            if (slot < stacks.size()) stacks.set(slot, class_1799.method_7915(entry));
        }
    }

    public static class_1799 method_5428(List<class_1799> stacks, int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.set(slot, class_1799.field_8037) : class_1799.field_8037;
    }

    public static class_1799 method_5430(List<class_1799> stacks, int slot, int amount) {
        if (slot < 0 || slot >= stacks.size() || amount <= 0) return class_1799.field_8037;
        return stacks.get(slot).method_7971(amount);
    }
}
