package net.minecraft;

// Stand-in for Minecraft's PlayerInventory (class_1661): 41 slots: 0-8 hotbar, 9-35 main,
// 36-39 armour (36 feet, 37 legs, 38 chest, 39 head), 40 offhand.
public class class_1661 implements class_1263, class_1275 {
    public static final int MAIN_SIZE = 36;

    public final class_1657 field_7546;
    /** The hotbar slot in the main hand. */
    public int selectedSlot;
    private final class_2371<class_1799> stacks = class_2371.method_10213(41, class_1799.field_8037);

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    /**
     * insertStack: merges into main-inventory stacks of the same item, then fills empty main slots;
     * the stack shrinks by what went in. True only when all of it went in.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
                class_1799 held = stacks.get(i);
                if (pass == 0 && !held.method_7960() && class_1799.method_31577(held, stack)) {
                    int moved = Math.min(stack.method_7947(), held.method_7914() - held.method_7947());
                    if (moved <= 0) continue;
                    held.method_7933(moved);
                    stack.method_7934(moved);
                } else if (pass == 1 && held.method_7960()) {
                    stacks.set(i, stack.method_7971(stack.method_7914()));
                }
            }
        }
        return stack.method_7960();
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

    @Override
    public class_2561 method_5477() { return class_2561.method_43471("container.inventory"); }
}
