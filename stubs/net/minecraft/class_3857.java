package net.minecraft;

// Stand-in for Minecraft's ThrownItemEntity (class_3857): a thrown entity drawn as an item.
public abstract class class_3857 extends class_1682 implements class_3856 {
    protected class_3857(class_1299<? extends class_3857> type, class_1937 world) { super(type, world); }

    protected class_3857(class_1299<? extends class_3857> type, class_1309 owner, class_1937 world) { super(type, owner, world); }

    protected abstract class_1792 method_16942();

    @Override
    protected void method_5693() { }

    /**
     * Empty here, unlike the game, whose versions of these also save and load the thrown item.
     */
    @Override
    protected void method_5652(class_2487 nbt) { }

    @Override
    protected void method_5749(class_2487 nbt) { }
}
