// Stand-in for Fabric API's ItemVariant: an item together with its NBT, without a count.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.minecraft.class_1799;

public final class ItemVariant {
    private final class_1799 stack;

    private ItemVariant(class_1799 stack) {
        this.stack = stack;
    }

    public static ItemVariant of(class_1799 stack) {
        return new ItemVariant(stack.method_46651(1));
    }

    public boolean isBlank() {
        return stack.method_7960();
    }

    /** True when {@code other} holds the same item with the same NBT. */
    public boolean matches(class_1799 other) {
        return class_1799.method_31577(stack, other);
    }

    public class_1799 toStack(int count) {
        return stack.method_46651(count);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemVariant other && matches(other.stack);
    }

    @Override
    public int hashCode() {
        return stack.method_7909().hashCode();
    }
}
