package net.minecraft;

import java.util.List;

// Stand-in for Minecraft's Property (class_2769): a named block-state property with its allowed values.
public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() { return name; }
    public List<T> getValues() { return values; }

    @Override
    public String toString() { return name; }
}
