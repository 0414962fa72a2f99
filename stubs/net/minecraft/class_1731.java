/*
 * Holds the single crafting output stack; every removal takes the whole stack and leaves the slot
 * empty.
 */
package net.minecraft;

// Stand-in for Minecraft's CraftingResultInventory (class_1731): the one-slot crafting output.
public class class_1731 implements class_1263, class_1732 {
    private class_1799 result = class_1799.field_8037;

    @Override
    public int method_5439() { return 1; }

    @Override
    public boolean method_5442() { return result.method_7960(); }

    @Override
    public class_1799 method_5438(int slot) { return result; }

    /** The result is always taken whole. */
    @Override
    public class_1799 method_5434(int slot, int amount) { return method_5441(slot); }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 taken = result;
        result = class_1799.field_8037;
        return taken;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) { result = stack; }

    @Override
    public void method_5431() { }

    @Override
    public boolean method_5443(class_1657 player) { return true; }

    @Override
    public void method_5448() { result = class_1799.field_8037; }
}
