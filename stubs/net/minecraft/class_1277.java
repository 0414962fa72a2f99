package net.minecraft;

// Stand-in for Minecraft's SimpleInventory (class_1277): a fixed number of slots; every change calls
// markDirty (method_5431), which subclasses override to react.
public class class_1277 extends ListInventory {
    public class_1277(int size) {
        super(size);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) { return changed(super.method_5434(slot, amount)); }

    @Override
    public class_1799 method_5441(int slot) { return changed(super.method_5441(slot)); }

    private class_1799 changed(class_1799 taken) {
        if (!taken.method_7960()) method_5431();
        return taken;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        super.method_5447(slot, stack);
        if (stack.method_7947() > method_5444()) stack.method_7939(method_5444());
        method_5431();
    }

    @Override
    public void method_5448() {
        super.method_5448();
        method_5431();
    }

    /** addStack: merges into stacks of the same item, then fills empty slots; returns what did not fit. */
    public class_1799 method_5491(class_1799 stack) {
        class_1799 rest = stack.method_7972();
        insert(rest, stacks.size());
        return rest.method_7960() ? class_1799.field_8037 : rest;
    }

    /** toNbtList: the non-empty stacks, without slot numbers. */
    public class_2499 method_7660() {
        class_2499 list = new class_2499();
        for (class_1799 stack : stacks) {
            if (!stack.method_7960()) list.add(stack.method_7953(new class_2487()));
        }
        return list;
    }

    /** readNbtList: clears, then adds each stack as addStack would. */
    public void method_7659(class_2499 list) {
        method_5448();
        for (class_2520 element : list) {
            class_1799 stack = class_1799.method_7915((class_2487) element);
            if (!stack.method_7960()) method_5491(stack);
        }
    }
}
