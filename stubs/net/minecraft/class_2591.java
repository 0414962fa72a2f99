package net.minecraft;

import java.util.Set;
import java.util.function.BiFunction;

// Stand-in for Minecraft's BlockEntityType (class_2591): a factory for the block entity.
public class class_2591<T extends class_2586> {
    private final BiFunction<class_2338, class_2680, ? extends T> factory;

    /** The blocks that carry it are not kept: the world asks the block for its entity. */
    public class_2591(BiFunction<class_2338, class_2680, ? extends T> factory, Set<class_2248> blocks) { this.factory = factory; }

    public T instantiate(class_2338 pos, class_2680 state) { return factory.apply(pos, state); }
}
