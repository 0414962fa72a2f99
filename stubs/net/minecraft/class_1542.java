package net.minecraft;

// Stand-in for Minecraft's ItemEntity (class_1542): a dropped stack that falls and lies on the ground.
public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;
    public static final class_1299<class_1542> TYPE = class_1299.class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715)
            .method_17687(0.25F, 0.25F).method_5905("item");

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) { super(type, world); }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(TYPE, world);
        method_5814(x, y, z);
        this.stack = stack;
    }

    public class_1799 method_6983() { return stack; }

    public void method_6979(class_1799 stack) { this.stack = stack; }

    /**
     * Unlike the game's, this item never despawns with age, merges or is picked up; it stays until
     * its stack is empty.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        if (stack.method_7960()) method_31472();
        else tickMovement();
    }

    @Override
    protected void method_5693() { }

    @Override
    protected void method_5652(class_2487 nbt) { nbt.method_10566("Item", stack.method_7953(new class_2487())); }

    @Override
    protected void method_5749(class_2487 nbt) { stack = class_1799.method_7915(nbt.method_10562("Item")); }
}
