package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for Minecraft's State (class_2688): an owner plus property values; equal values give the same
// instance, taken from the owner's state table.
public abstract class class_2688<O, S> {
    protected final O owner;
    protected final Map<class_2769<?>, Comparable<?>> values;
    protected final Map<Map<class_2769<?>, Comparable<?>>, S> table;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> values, Map<Map<class_2769<?>, Comparable<?>>, S> table) {
        this.owner = owner;
        this.values = values;
        this.table = table;
    }

    protected abstract S create(Map<class_2769<?>, Comparable<?>> values);

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.getValues().contains(value)) throw new IllegalArgumentException(value + " is not allowed for " + property);
        Map<class_2769<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        // States are made here on first request, while the game builds every combination when the
        // block's state manager is built.
        return table.computeIfAbsent(next, this::create);
    }

    public boolean method_28498(class_2769<?> property) { return values.containsKey(property); }

    public Map<class_2769<?>, Comparable<?>> getEntries() { return values; }

    @Override
    public String toString() { return owner + (values.isEmpty() ? "" : values.toString()); }
}
