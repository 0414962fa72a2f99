package net.minecraft;

// Stand-in for Minecraft's Slot (class_1735): one inventory slot shown at (x, y) in a menu; field_7874
// is its index in the menu, set by addSlot.
public class class_1735 {
    public final class_1263 inventory;
    public final int index;
    public final int field_7873;
    public final int field_7872;
    public int field_7874;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public class_1799 method_7677() { return inventory.method_5438(index); }

    public boolean method_7681() { return !method_7677().method_7960(); }

    /** setStackNoCallbacks */
    public void method_7673(class_1799 stack) {
        inventory.method_5447(index, stack);
        method_7668();
    }

    public void method_7668() { inventory.method_5431(); }

    /** canInsert */
    public boolean method_7680(class_1799 stack) { return true; }

    /** getMaxItemCount */
    public int method_7675() { return inventory.method_5444(); }

    /** How many of this stack's item the slot holds. */
    int maxCountFor(class_1799 stack) { return Math.min(method_7675(), stack.method_7914()); }

    /** Takes up to amount out of the slot. */
    class_1799 takeStack(int amount) { return inventory.method_5434(index, amount); }

    /** onTakeItem */
    public void method_7667(class_1657 player, class_1799 stack) { method_7668(); }

    /** onQuickTransfer: a shift-click moved part of original; nothing to record here. */
    public void method_7670(class_1799 moved, class_1799 original) { }

    public boolean method_7682() { return true; }
}
