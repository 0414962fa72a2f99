package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// Stand-in for Minecraft's Registry (class_2378): values by id, in registration order.
public class class_2378<T> implements Iterable<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2378(String name) { key = class_5321.ofRegistry(new class_2960(name)); }

    public class_5321<? extends class_2378<T>> getKey() { return key; }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    public class_2960 method_10221(T value) { return ids.get(value); }
    /**
     * A missing id gives null here; the game's defaulted registries, such as the item registry,
     * give their default entry instead.
     */
    public T get(class_2960 id) { return byId.get(id); }
    public Set<class_2960> ids() { return byId.keySet(); }

    @Override
    public Iterator<T> iterator() { return byId.values().iterator(); }
}
