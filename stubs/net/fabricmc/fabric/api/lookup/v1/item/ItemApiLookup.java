// Stand-in for Fabric API's ItemApiLookup: finds the object (e.g. an energy storage) an item stack exposes, by its item.
package net.fabricmc.fabric.api.lookup.v1.item;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

import org.jetbrains.annotations.Nullable;

public final class ItemApiLookup<A, C> {
    private final Map<class_1792, BiFunction<class_1799, C, ? extends A>> providers = new LinkedHashMap<>();

    public void registerForItems(BiFunction<class_1799, C, ? extends A> provider, class_1792... items) {
        for (class_1792 item : items) providers.put(item, provider);
    }

    /** Host-facing: the items with a provider, in registration order. */
    public Set<class_1792> getItems() {
        return Collections.unmodifiableSet(providers.keySet());
    }

    public @Nullable A find(class_1799 stack, C context) {
        BiFunction<class_1799, C, ? extends A> provider = providers.get(stack.method_7909());
        return provider == null ? null : provider.apply(stack, context);
    }
}
