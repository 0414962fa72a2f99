package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Stand-in for Minecraft's DefaultedList (class_2371): a list with a default element; ofSize lists
// have a fixed size and clear() resets every element to the default.
public class class_2371<E> extends AbstractList<E> {
    private final List<E> items;
    private final E defaultValue;

    class_2371(List<E> items, E defaultValue) {
        this.items = items;
        this.defaultValue = defaultValue;
    }

    public static <E> class_2371<E> method_10213(int size, E defaultValue) {
        Object[] filled = new Object[size];
        Arrays.fill(filled, defaultValue);
        @SuppressWarnings("unchecked")
        List<E> fixed = Arrays.asList((E[]) filled);
        return new class_2371<>(fixed, defaultValue);
    }

    /** A growable list without a default (the game's DefaultedList.of()). */
    static <E> class_2371<E> growable() {
        return new class_2371<>(new ArrayList<>(), null);
    }

    @Override
    public E get(int index) { return items.get(index); }

    @Override
    public E set(int index, E element) { return items.set(index, element); }

    @Override
    public int size() { return items.size(); }

    @Override
    public void add(int index, E element) { items.add(index, element); }

    @Override
    public E remove(int index) { return items.remove(index); }

    @Override
    public void clear() {
        if (defaultValue == null) items.clear();
        else items.replaceAll(e -> defaultValue);
    }
}
