// Stand-in for Fabric API's ContainerItemContext: where an item stack lives; here simply the stack itself, changed in place.
package net.fabricmc.fabric.api.transfer.v1.context;

import net.minecraft.class_1799;

@FunctionalInterface
public interface ContainerItemContext {
    class_1799 getStack();

    /** A context over {@code stack}: storages made from it write into that very stack. */
    static ContainerItemContext ofStack(class_1799 stack) {
        return () -> stack;
    }
}
