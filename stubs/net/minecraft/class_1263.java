package net.minecraft;

// Stand-in for Minecraft's Inventory (class_1263): numbered slots of item stacks.
public interface class_1263 extends class_3829 {
    int method_5439();

    boolean method_5442();

    class_1799 method_5438(int slot);

    /** removeStack: splits up to amount off the slot. */
    class_1799 method_5434(int slot, int amount);

    /** removeStack: takes the whole slot. */
    class_1799 method_5441(int slot);

    void method_5447(int slot, class_1799 stack);

    /** markDirty: the contents changed. */
    void method_5431();

    boolean method_5443(class_1657 player);

    /** getMaxCountPerStack */
    default int method_5444() { return 64; }

    /** onOpen */
    default void method_5435(class_1657 player) { }

    /** onClose */
    default void method_5432(class_1657 player) { }

    /** isValid: may this stack go into the slot? */
    default boolean method_5437(int slot, class_1799 stack) { return true; }
}
