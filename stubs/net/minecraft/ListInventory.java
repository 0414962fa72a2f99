package net.minecraft;

// Stand-in for the slot list the game's SimpleInventory, PlayerInventory and CraftingInventory each
// keep: a fixed-size DefaultedList of stacks with the plain Inventory reads and writes over it. The
// subclasses add their change reports on top.
abstract class ListInventory implements class_1263 {
    final class_2371<class_1799> stacks;

    ListInventory(int size) {
        stacks = class_2371.method_10213(size, class_1799.field_8037);
    }

    @Override
    public int method_5439() { return stacks.size(); }

    @Override
    public boolean method_5442() { return stacks.stream().allMatch(class_1799::method_7960); }

    @Override
    public class_1799 method_5438(int slot) { return slot >= 0 && slot < stacks.size() ? stacks.get(slot) : class_1799.field_8037; }

    @Override
    public class_1799 method_5434(int slot, int amount) { return class_1262.method_5430(stacks, slot, amount); }

    @Override
    public class_1799 method_5441(int slot) { return class_1262.method_5428(stacks, slot); }

    @Override
    public void method_5447(int slot, class_1799 stack) { stacks.set(slot, stack); }

    @Override
    public void method_5431() { }

    @Override
    public boolean method_5443(class_1657 player) { return true; }

    @Override
    public void method_5448() { stacks.clear(); }

    /**
     * Merges the stack into stacks of the same item among the first slots, then fills empty ones
     * (through method_5447), each up to the item's and the inventory's max count; the stack shrinks
     * by what went in.
     */
    void insert(class_1799 stack, int slots) {
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < slots && !stack.method_7960(); i++) {
                class_1799 held = stacks.get(i);
                if (pass == 0 && !held.method_7960() && class_1799.method_31577(held, stack)) {
                    int moved = Math.min(stack.method_7947(), Math.min(held.method_7914(), method_5444()) - held.method_7947());
                    if (moved <= 0) continue;
                    held.method_7933(moved);
                    stack.method_7934(moved);
                    method_5431();
                } else if (pass == 1 && held.method_7960()) {
                    method_5447(i, stack.method_7971(Math.min(stack.method_7914(), method_5444())));
                }
            }
        }
    }
}
