package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's NbtList (class_2499): an ordered list of tags (type id 9).
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    @Override
    public byte getType() { return 9; }

    /** Type id of the elements, 0 while empty. */
    public byte elementType() { return items.isEmpty() ? 0 : items.get(0).getType(); }

    @Override
    public class_2499 copy() {
        class_2499 copy = new class_2499();
        for (class_2520 item : items) copy.add(item.copy());
        return copy;
    }

    @Override
    public class_2520 get(int index) { return items.get(index); }

    @Override
    public int size() { return items.size(); }

    @Override
    public class_2520 set(int index, class_2520 element) { return items.set(index, element); }

    /**
     * Takes a tag of any type; the game's NbtList throws UnsupportedOperationException when the
     * type differs from its elements' type.
     */
    @Override
    public void add(int index, class_2520 element) { items.add(index, element); }

    @Override
    public class_2520 remove(int index) { return items.remove(index); }
}
