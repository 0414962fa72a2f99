// Stand-in for REI's CategoryIdentifier: names a display category by id; equal when the ids are equal.
package me.shedaniel.rei.api.common.category;

import me.shedaniel.rei.api.common.display.Display;
import net.minecraft.class_2960;

public final class CategoryIdentifier<D extends Display> {
    private final class_2960 id;

    private CategoryIdentifier(class_2960 id) {
        this.id = id;
    }

    public static <D extends Display> CategoryIdentifier<D> of(String namespace, String path) {
        return new CategoryIdentifier<>(new class_2960(namespace, path));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CategoryIdentifier<?> other && id.toString().equals(other.id.toString());
    }

    @Override
    public int hashCode() {
        return id.toString().hashCode();
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
