package net.minecraft;

// Stand-in for Minecraft's PlayerInventory (class_1661): 41 slots: 0-8 hotbar, 9-35 main,
// 36-39 armour (36 feet, 37 legs, 38 chest, 39 head), 40 offhand.
public class class_1661 extends ListInventory implements class_1275 {
    public static final int MAIN_SIZE = 36;

    public final class_1657 field_7546;
    /** The hotbar slot in the main hand. */
    public int selectedSlot;

    public class_1661(class_1657 player) {
        super(41);
        this.field_7546 = player;
    }

    /**
     * insertStack: merges into main-inventory stacks of the same item, then fills empty main slots;
     * the stack shrinks by what went in. True only when all of it went in.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        insert(stack, MAIN_SIZE);
        return stack.method_7960();
    }

    @Override
    public class_2561 method_5477() { return class_2561.method_43471("container.inventory"); }
}
