package net.minecraft;

// Stand-in for Minecraft's SimpleInventory (class_1277): a fixed number of slots; every change calls
// markDirty (method_5431), which subclasses override to react.
public class class_1277 implements class_1263 {
    private final class_2371<class_1799> stacks;

    public class_1277(int size) {
        stacks = class_2371.method_10213(size, class_1799.field_8037);
    }

    @Override
    public int method_5439() { return stacks.size(); }

    @Override
    public boolean method_5442() { return stacks.stream().allMatch(class_1799::method_7960); }

    @Override
    public class_1799 method_5438(int slot) { return slot >= 0 && slot < stacks.size() ? stacks.get(slot) : class_1799.field_8037; }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 taken = class_1262.method_5430(stacks, slot, amount);
        if (!taken.method_7960()) method_5431();
        return taken;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 taken = class_1262.method_5428(stacks, slot);
        if (!taken.method_7960()) method_5431();
        return taken;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
        if (stack.method_7947() > method_5444()) stack.method_7939(method_5444());
        method_5431();
    }

    @Override
    public void method_5431() { }

    @Override
    public boolean method_5443(class_1657 player) { return true; }

    @Override
    public void method_5448() {
        stacks.clear();
        method_5431();
    }

    /** addStack: merges into stacks of the same item, then fills empty slots; returns what did not fit. */
    public class_1799 method_5491(class_1799 stack) {
        class_1799 rest = stack.method_7972();
        for (int pass = 0; pass < 2 && !rest.method_7960(); pass++) {
            for (int i = 0; i < stacks.size() && !rest.method_7960(); i++) {
                class_1799 held = stacks.get(i);
                if (pass == 0 && !held.method_7960() && class_1799.method_31577(held, rest)) {
                    int moved = Math.min(rest.method_7947(), Math.min(held.method_7914(), method_5444()) - held.method_7947());
                    if (moved <= 0) continue;
                    held.method_7933(moved);
                    rest.method_7934(moved);
                    method_5431();
                } else if (pass == 1 && held.method_7960()) {
                    method_5447(i, rest.method_7971(Math.min(rest.method_7914(), method_5444())));
                }
            }
        }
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
